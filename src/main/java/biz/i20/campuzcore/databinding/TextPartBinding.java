/*
 * Holds the views of a post's text part: comment and timestamp labels, a like check box, the
 * message text and a container for an entity link, each found by id. No variable is accepted,
 * invalidateAll only schedules a pass, and hasPendingBindings always reports false.
 */
package biz.i20.campuzcore.databinding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.TextView;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import biz.i20.campuzcore.BR;
import biz.i20.campuzcore.R;

/**
 * Binding of layout text_part.
 */
public class TextPartBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts INCLUDES;
    private static final SparseIntArray VIEWS_WITH_IDS;
    static {
        INCLUDES = null;
        VIEWS_WITH_IDS = new SparseIntArray();
        VIEWS_WITH_IDS.put(R.id.comments, 1);
        VIEWS_WITH_IDS.put(R.id.likes, 2);
        VIEWS_WITH_IDS.put(R.id.message_text, 3);
        VIEWS_WITH_IDS.put(R.id.timestamp, 4);
        // Indices 1 to 5 are the slots these views land in. With slot 0 left for the root,
        // mapBindings needs 6 slots.
        VIEWS_WITH_IDS.put(R.id.entity_link_container, 5);
    }

    public final TextView comments;
    public final CheckBox likes;
    public final TextView messageText;
    public final TextView timestamp;
    public final FrameLayout entityLinkContainer;

    public TextPartBinding(DataBindingComponent bindingComponent, View root) {
        // TextPostBinding calls this with the root view of its included text_part, so the ids are
        // looked up within that subtree only.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, INCLUDES, VIEWS_WITH_IDS));
    }

    private TextPartBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.comments = (TextView) bindings[1];
        this.likes = (CheckBox) bindings[2];
        this.messageText = (TextView) bindings[3];
        this.timestamp = (TextView) bindings[4];
        this.entityLinkContainer = (FrameLayout) bindings[5];
        setRootTag(root);
        invalidateAll();
    }

    public static TextPartBinding inflate(LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.text_part, root, attachToRoot);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Returns false for every id, so setting a variable on this binding has no effect.
        return false;
    }

    @Override
    public void invalidateAll() {
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Always false because no state is tracked. The post binding forwards its own pending
        // check here, so it also never reports work.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * The views are set by the code that holds the binding; only included bindings are run.
     */
    @Override
    protected void executeBindings() {
    }
}
