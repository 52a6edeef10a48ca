/*
 * Builds a post row from two child bindings. The control row comes from an included layout, and
 * the presentation block is wrapped around a view found by id; both become children of this
 * binding. Invalidation, the pending check and each binding pass are passed down to the two
 * children, since this binding has no expressions of its own.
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

/**
 * Binding of layout post_item.
 */
public class PostItemBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts INCLUDES;
    private static final SparseIntArray VIEWS_WITH_IDS;
    static {
        // Three slots: the root at 0, the included channel_feed_item at 1 and the presentation
        // view at 2.
        INCLUDES = new ViewDataBinding.IncludedLayouts(3);
        // Declares one include under the root (index 0), the layout channel_feed_item, whose
        // binding mapBindings places in slot 1.
        INCLUDES.setIncludes(0,
            new String[] {"channel_feed_item"},
            new int[] {1},
            new int[] {R.layout.channel_feed_item});
        VIEWS_WITH_IDS = new SparseIntArray();
        VIEWS_WITH_IDS.put(R.id.presentation, 2);
    }

    public final PostControlsBinding controls;
    public final PostPresentationBinding presentation;

    public PostItemBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, INCLUDES, VIEWS_WITH_IDS));
    }

    private PostItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.controls = (PostControlsBinding) bindings[1];
        // The presentation view is a plain view in this layout, so its binding is built here by
        // mapping that subtree instead of being taken from the array.
        this.presentation = new PostPresentationBinding(bindingComponent, (View) bindings[2]);
        // Registers each child with this binding so that a child's own rebind request is routed
        // through this parent.
        setContainedBinding(this.controls);
        setContainedBinding(this.presentation);
        setRootTag(root);
        // Must follow the child assignments, because invalidateAll calls into controls and
        // presentation.
        invalidateAll();
    }

    public static PostItemBinding inflate(LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.post_item, root, attachToRoot);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return false;
    }

    @Override
    public void invalidateAll() {
        controls.invalidateAll();
        presentation.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Pending if either child still has work; this binding keeps no flags of its own.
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
        executeBindingsOn(controls);
        executeBindingsOn(presentation);
    }
}
