/*
 * Holds the views of item_comments_count_header: a count text, a checkbox for filtering to the
 * user's own comments, a question text and its icon. All four are found by id once, in the
 * constructor. Nothing is bound by expression, so the code that holds the binding sets their
 * content and listeners.
 */
package biz.i20.fire_android.databinding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import biz.i20.fire_android.R;

/**
 * Binding of layout item_comments_count_header.
 */
public class ActItemBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts INCLUDES;
    private static final SparseIntArray VIEWS_WITH_IDS;
    static {
        INCLUDES = null;
        // Four ids fill slots 1 to 4; slot 0 is the root, so mapBindings is given a size of 5.
        VIEWS_WITH_IDS = new SparseIntArray();
        VIEWS_WITH_IDS.put(R.id.count, 1);
        VIEWS_WITH_IDS.put(R.id.my_comments_check_box, 2);
        VIEWS_WITH_IDS.put(R.id.question, 3);
        VIEWS_WITH_IDS.put(R.id.question_icon, 4);
    }

    public final TextView count;
    public final CheckBox myCommentsCheckBox;
    public final TextView question;
    public final ImageView questionIcon;

    public ActItemBinding(DataBindingComponent bindingComponent, View root) {
        // The size must stay one more than the highest slot in VIEWS_WITH_IDS, or the reads below
        // go out of bounds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, INCLUDES, VIEWS_WITH_IDS));
    }

    private ActItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        // Each cast must match the view's type in the layout, or construction throws a
        // ClassCastException.
        this.count = (TextView) bindings[1];
        this.myCommentsCheckBox = (CheckBox) bindings[2];
        this.question = (TextView) bindings[3];
        this.questionIcon = (ImageView) bindings[4];
        // Tags the root so DataBindingUtil can return this binding for it later.
        setRootTag(root);
        // Schedules a first, empty binding pass; executeBindings has nothing to set.
        invalidateAll();
    }

    public static ActItemBinding inflate(LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.item_comments_count_header, root, attachToRoot);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Any variable id is refused, because the layout declares none.
        return false;
    }

    @Override
    public void invalidateAll() {
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // With no bound fields there is never pending work.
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
