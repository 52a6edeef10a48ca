/*
 * Binds the time-counter carousel banner: a card, a label and two counter plates, each plate
 * wrapped in its own CounterPlateBinding. A dirty flag under the instance lock marks this
 * binding's own pending state. Invalidation, the pending check and each bind pass are passed on to
 * both plates. No variable is accepted.
 */
package biz.i20.campuzcore.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import biz.i20.campuzcore.BR;
import biz.i20.campuzcore.R;

/**
 * Binding of layout component_time_counter_vm_carousel: finds its views by id.
 */
public class BannerBinding extends ViewDataBinding {

  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  private static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.card, 1);
    sViewsWithIds.put(R.id.label, 2);
    sViewsWithIds.put(R.id.plate1, 3);
    sViewsWithIds.put(R.id.plate2, 4);
  }

  public final androidx.cardview.widget.CardView card;
  public final android.widget.TextView label;
  public final CounterPlateBinding plate1;
  public final CounterPlateBinding plate2;
  /**
   * Starts at minus one, with all bits set, so the first pass is owed from construction.
   */
  private long mDirtyFlags = -1L;

  public BannerBinding(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
  }

  private BannerBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    this.card = (androidx.cardview.widget.CardView) bindings[1];
    this.label = (android.widget.TextView) bindings[2];
    // The plates are bound over the views found at slots 3 and 4, using the same binding
    // component.
    this.plate1 = CounterPlateBinding.bind((View) bindings[3], bindingComponent);
    this.plate2 = CounterPlateBinding.bind((View) bindings[4], bindingComponent);
    setRootTag(root);
    invalidateAll();
  }

  public static BannerBinding bind(View view, DataBindingComponent bindingComponent) {
    return new BannerBinding(bindingComponent, view);
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      mDirtyFlags = 0x1L;
    }
    // Both plates are invalidated before this binding schedules its own rebind.
    plate1.invalidateAll();
    plate2.invalidateAll();
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    // Pending work in either plate counts, so a pass runs even when this binding's own flag is
    // clear.
    if (plate1.hasPendingBindings()) {
      return true;
    }
    if (plate2.hasPendingBindings()) {
      return true;
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    return false;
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
    // Each plate runs its own pending bindings, plate1 first.
    executeBindingsOn(plate1);
    executeBindingsOn(plate2);
  }
}
