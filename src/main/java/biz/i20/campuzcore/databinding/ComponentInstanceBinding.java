/*
 * Maps the seven views of the instance layout and hands them to the InstanceComponentBinding
 * constructor, the last one wrapped as a nested ComponentInstanceDatesBinding. setComponent, also
 * reached through setVariable with BR.component, stores the component, marks this binding dirty,
 * notifies property observers and requests a rebind. Invalidation, pending checks and binding
 * passes are passed on to the nested dates binding.
 */
package biz.i20.campuzcore.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import biz.i20.campuzcore.BR;
import biz.i20.campuzcore.R;

/**
 * Binding of layout component_instance: finds its views by id.
 */
public class ComponentInstanceBinding extends InstanceComponentBinding {

  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  private static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.background_image, 1);
    sViewsWithIds.put(R.id.title, 2);
    sViewsWithIds.put(R.id.label_location, 3);
    sViewsWithIds.put(R.id.location, 4);
    sViewsWithIds.put(R.id.description, 5);
    sViewsWithIds.put(R.id.accept_btn, 6);
    sViewsWithIds.put(R.id.date_wrapper, 7);
  }

  private long mDirtyFlags = -1L;

  public ComponentInstanceBinding(DataBindingComponent bindingComponent, View root) {
    // Eight slots: the root in 0 and the seven mapped views in 1 to 7.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
  }

  private ComponentInstanceBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The argument order follows the slot numbers in sViewsWithIds. The date_wrapper view in slot
    // 7 is bound on the spot to a ComponentInstanceDatesBinding.
    super(bindingComponent, root, 0, (android.widget.ImageView) bindings[1], (android.widget.TextView) bindings[2], (android.widget.TextView) bindings[3], (android.widget.TextView) bindings[4], (android.widget.TextView) bindings[5], (android.widget.Button) bindings[6], ComponentInstanceDatesBinding.bind((android.view.View) bindings[7], bindingComponent));
    setRootTag(root);
    invalidateAll();
  }

  public static ComponentInstanceBinding bind(View view, DataBindingComponent bindingComponent) {
    return new ComponentInstanceBinding(bindingComponent, view);
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      mDirtyFlags = 0x1L;
    }
    // Also invalidates the nested dates binding so its next pass runs too.
    dateWrapper.invalidateAll();
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    // Pending when either this binding or the dates binding has work.
    if (dateWrapper.hasPendingBindings()) {
      return true;
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    if (BR.component == variableId) {
      setComponent((biz.i20.campuzcore.instance.component.InstanceComponent) variable);
      return true;
    }
    return false;
  }

  @Override
  public void setComponent(biz.i20.campuzcore.instance.component.InstanceComponent component) {
    this.mComponent = component;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    // Tells observers of this binding that the component property changed, before the rebind is
    // requested.
    notifyPropertyChanged(BR.component);
    super.requestRebind();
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
    // Runs the dates binding's pass within this one, after this binding's flags are cleared.
    executeBindingsOn(dateWrapper);
  }
}
