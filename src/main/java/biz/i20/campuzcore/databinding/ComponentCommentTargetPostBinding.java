/*
 * Binds layout component_comment_target_post, which includes two child layouts: the comment
 * controls and the post presentation. The constructor wraps the views in slots 1 and 2 of the
 * mapBindings array in their own binding classes and registers both as contained bindings.
 * Invalidation, pending checks and binding passes are all passed on to those two children. The
 * presenter variable is only stored. A caller therefore sees pending work here exactly when either
 * child has some.
 */
package biz.i20.campuzcore.databinding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import biz.i20.campuzcore.BR;
import biz.i20.campuzcore.R;
import biz.i20.campuzcore.comments.post.PostCommentsView;

/**
 * Binding of layout component_comment_target_post.
 */
public class ComponentCommentTargetPostBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts INCLUDES;
    private static final SparseIntArray VIEWS_WITH_IDS;
    static {
        // INCLUDES is null, so the two included roots are found through their ids and wrapped by
        // hand in the constructor.
        INCLUDES = null;
        VIEWS_WITH_IDS = new SparseIntArray();
        VIEWS_WITH_IDS.put(R.id.controls, 1);
        VIEWS_WITH_IDS.put(R.id.presentation, 2);
    }

    public final PostCommentsControlsBinding controls;
    public final PostPresentationBinding presentation;
    @Nullable
    protected PostCommentsView presenter;

    public ComponentCommentTargetPostBinding(DataBindingComponent bindingComponent, View root) {
        // Three slots: the root, the controls and the presentation.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, INCLUDES, VIEWS_WITH_IDS));
    }

    private ComponentCommentTargetPostBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        // Each child binding is built over a view that has already been inflated, so no inflation
        // happens here.
        this.controls = new PostCommentsControlsBinding(bindingComponent, (View) bindings[1]);
        this.presentation = new PostPresentationBinding(bindingComponent, (View) bindings[2]);
        // Registering the children makes a rebind that either child requests get scheduled through
        // this binding.
        setContainedBinding(this.controls);
        setContainedBinding(this.presentation);
        setRootTag(root);
        invalidateAll();
    }

    public static ComponentCommentTargetPostBinding inflate(LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.component_comment_target_post, root, attachToRoot);
    }

    /**
     * Stores the presenter without requesting a rebind, because no pass reads it.
     */
    public void setPresenter(@Nullable PostCommentsView presenter) {
        this.presenter = presenter;
    }

    @Nullable
    public PostCommentsView getPresenter() {
        return presenter;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (BR.presenter == variableId) {
            // A non-null value of another type throws ClassCastException. Null clears the
            // presenter.
            setPresenter((PostCommentsView) variable);
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        // The children are invalidated first, so the pass scheduled on the next line finds both of
        // them dirty.
        controls.invalidateAll();
        presentation.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // For example, clean controls with a dirty presentation give true. The result turns false
        // only after both children have run a pass.
        return controls.hasPendingBindings() || presentation.hasPendingBindings();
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
        // Runs the children's passes inside this one, with the controls first and then the
        // presentation.
        executeBindingsOn(controls);
        executeBindingsOn(presentation);
    }
}
