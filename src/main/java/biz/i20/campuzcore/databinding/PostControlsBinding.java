/*
 * Gives typed access to a post's control row: a comments text view, a likes check box and a status
 * text view. The constructor maps the inflated tree once, casts the three found views into fields
 * and tags the root. No variables are held, so callers write the views directly.
 */
package biz.i20.campuzcore.databinding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import biz.i20.campuzcore.BR;
import biz.i20.campuzcore.R;

/**
 * Binding of layout channel_feed_item; the mapper builds it as ChannelFeedItemBinding.
 */
public class PostControlsBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts INCLUDES;
    private static final SparseIntArray VIEWS_WITH_IDS;
    static {
        INCLUDES = null;
        VIEWS_WITH_IDS = new SparseIntArray();
        VIEWS_WITH_IDS.put(R.id.comments, 1);
        VIEWS_WITH_IDS.put(R.id.likes, 2);
        // The values are slots in the mapBindings array, with slot 0 reserved for the root; the
        // three ids take slots 1 to 3.
        VIEWS_WITH_IDS.put(R.id.status, 3);
    }

    public final TextView comments;
    public final CheckBox likes;
    public final TextView status;

    public PostControlsBinding(DataBindingComponent bindingComponent, View root) {
        // Four slots: the root plus the three ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, INCLUDES, VIEWS_WITH_IDS));
    }

    private PostControlsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.comments = (TextView) bindings[1];
        this.likes = (CheckBox) bindings[2];
        this.status = (TextView) bindings[3];
        setRootTag(root);
        // invalidateAll comes last, so a rebind is scheduled only once all fields are set;
        // hasPendingBindings still reports false because nothing is ever bound here.
        invalidateAll();
    }

    public static PostControlsBinding inflate(LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.channel_feed_item, root, attachToRoot);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Returns false for every id; no variable is stored.
        return false;
    }

    @Override
    public void invalidateAll() {
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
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
