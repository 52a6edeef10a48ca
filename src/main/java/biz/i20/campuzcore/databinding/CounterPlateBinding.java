/*
 * Finds the amount and unit text views of a counter plate by id and exposes them for its holder to
 * set; there are no layout variables. A dirty flag records whether the rebind queued by
 * invalidateAll has run yet.
 */
package biz.i20.campuzcore.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import biz.i20.campuzcore.BR;
import biz.i20.campuzcore.R;

/**
 * Binding of layout component_time_counter_plate: finds its views by id.
 */
public class CounterPlateBinding extends ViewDataBinding {

  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  private static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.amount_text, 1);
    sViewsWithIds.put(R.id.unit_text, 2);
  }

  public final android.widget.TextView amountText;
  public final android.widget.TextView unitText;
  private long mDirtyFlags = -1L;

  public CounterPlateBinding(DataBindingComponent bindingComponent, View root) {
    // Three slots: the two mapped ids use indices 1 and 2, and slot 0 stays unread.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }

  private CounterPlateBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    this.amountText = (android.widget.TextView) bindings[1];
    this.unitText = (android.widget.TextView) bindings[2];
    setRootTag(root);
    invalidateAll();
  }

  public static CounterPlateBinding bind(View view, DataBindingComponent bindingComponent) {
    // Builds the binding directly on an already-inflated view instead of going through
    // DataBindingUtil.
    return new CounterPlateBinding(bindingComponent, view);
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
      // Non-zero from construction until executeBindings first runs; for example, -1 becomes 0x1
      // in the constructor and 0 after the rebind.
      if (mDirtyFlags != 0) {
        return true;
      }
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
      // The flags are swapped to 0 under the lock, which turns hasPendingBindings false until the
      // next invalidateAll.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
  }
}
