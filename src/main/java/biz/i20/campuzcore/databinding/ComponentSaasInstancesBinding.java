/*
 * Binds the saas instances layout, which exposes one recycler view, and holds a component
 * variable. setComponent, or setVariable with BR.component, stores the component, sets the dirty
 * bit, tells property observers and schedules a rebind. executeBindings clears the bit without
 * touching the recycler view.
 */
package biz.i20.campuzcore.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import biz.i20.campuzcore.BR;
import biz.i20.campuzcore.R;

/**
 * Binding of layout component_saas_instances: finds its views by id.
 */
public class ComponentSaasInstancesBinding extends ViewDataBinding {

  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  private static final SparseIntArray sViewsWithIds;
  static {
    // Slot 1 receives the recycler view; slot 0 is the root, hence the count 2 passed to
    // mapBindings.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.recycler_view, 1);
  }

  public final androidx.recyclerview.widget.RecyclerView recyclerView;
  protected biz.i20.campuzcore.instance.component.SaasInstancesComponent mComponent;
  /**
   * Starts with all bits set, so the binding counts as pending from the start; the constructor's
   * invalidateAll then leaves only 0x1.
   */
  private long mDirtyFlags = -1L;

  public ComponentSaasInstancesBinding(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
  }

  private ComponentSaasInstancesBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    this.recyclerView = (androidx.recyclerview.widget.RecyclerView) bindings[1];
    setRootTag(root);
    invalidateAll();
  }

  public static ComponentSaasInstancesBinding bind(View view, DataBindingComponent bindingComponent) {
    return new ComponentSaasInstancesBinding(bindingComponent, view);
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    if (BR.component == variableId) {
      // A value of another type throws ClassCastException here; null passes the cast and clears
      // the component.
      setComponent((biz.i20.campuzcore.instance.component.SaasInstancesComponent) variable);
      return true;
    }
    return false;
  }

  public void setComponent(biz.i20.campuzcore.instance.component.SaasInstancesComponent component) {
    this.mComponent = component;
    // The flag is changed under the same lock that executeBindings takes to read and clear it.
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(BR.component);
    super.requestRebind();
  }

  public biz.i20.campuzcore.instance.component.SaasInstancesComponent getComponent() {
    return mComponent;
  }
  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
  }
}
