/*
 * Gives typed access to a post's comment and like controls: a comment text view, a comments count,
 * a like check box and a likes amount. The constructor maps the view tree once, casts the four
 * found views into final fields and tags the root with this binding. No variables are taken and no
 * view is written here, so the owning code updates the views directly.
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
 * Binding of layout post_comments_controls.
 */
public class PostCommentsControlsBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts INCLUDES;
    private static final SparseIntArray VIEWS_WITH_IDS;
    static {
        INCLUDES = null;
        VIEWS_WITH_IDS = new SparseIntArray();
        VIEWS_WITH_IDS.put(R.id.comment, 1);
        VIEWS_WITH_IDS.put(R.id.comments_count, 2);
        VIEWS_WITH_IDS.put(R.id.like, 3);
        // These are slot numbers in the mapBindings array; slot 0 stays the root, so the four ids
        // take slots 1 to 4.
        VIEWS_WITH_IDS.put(R.id.likes_amount, 4);
    }

    public final TextView comment;
    public final TextView commentsCount;
    public final CheckBox like;
    public final TextView likesAmount;

    public PostCommentsControlsBinding(DataBindingComponent bindingComponent, View root) {
        // Five slots: the root plus the four id-bearing views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, INCLUDES, VIEWS_WITH_IDS));
    }

    private PostCommentsControlsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.comment = (TextView) bindings[1];
        this.commentsCount = (TextView) bindings[2];
        this.like = (CheckBox) bindings[3];
        this.likesAmount = (TextView) bindings[4];
        setRootTag(root);
        // Runs after every field is set; it only schedules a rebind, and executeBindings writes
        // nothing.
        invalidateAll();
    }

    public static PostCommentsControlsBinding inflate(LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.post_comments_controls, root, attachToRoot);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Returns false for every id, because the binding holds no variables.
        return false;
    }

    @Override
    public void invalidateAll() {
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Always false, since no view is ever bound from data.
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
