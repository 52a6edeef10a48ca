/*
 * Binds a list row whose only content is an included component_group_list_item_in layout, reached
 * through the inner field. The inner binding is registered as contained, so its rebind requests
 * route through this binding. Each pass here runs the inner binding's pending work.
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
import biz.i20.campuzcore.R;

/**
 * Binding of layout component_group_list_item.
 */
public class GroupListBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts INCLUDES;
    private static final SparseIntArray VIEWS_WITH_IDS;
    static {
        // Two slots: the root at 0 and the included layout at 1.
        INCLUDES = new ViewDataBinding.IncludedLayouts(2);
        // Under the view in slot 0, the include tagged component_group_list_item_in is bound with
        // that layout, and its binding is placed in slot 1 of the mapped array.
        INCLUDES.setIncludes(0,
            new String[] {"component_group_list_item_in"},
            new int[] {1},
            new int[] {R.layout.component_group_list_item_in});
        VIEWS_WITH_IDS = new SparseIntArray();
    }

    public final GroupItemBinding inner;

    public GroupListBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, INCLUDES, VIEWS_WITH_IDS));
    }

    private GroupListBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        // mapBindings has already built the included binding, so the array entry is cast rather
        // than constructed here.
        this.inner = (GroupItemBinding) bindings[1];
        // Links inner to this binding as its container, so inner's rebind requests are handled
        // through this binding.
        setContainedBinding(this.inner);
        setRootTag(root);
        invalidateAll();
    }

    public static GroupListBinding inflate(LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.component_group_list_item, root, attachToRoot);
    }

    public static GroupListBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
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
        // Runs inner's pending bindings as part of this binding's pass.
        executeBindingsOn(inner);
    }
}
