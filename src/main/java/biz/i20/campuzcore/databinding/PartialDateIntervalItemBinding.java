/*
 * Binds a row layout with an ImageView found by id remove and a nested DateTimeBinding built
 * around the view with id date_time. Invalidation, the pending check and the binding pass each
 * handle this binding first and then the nested one. As a result, the child is rebound whenever
 * the row is.
 */
package biz.i20.campuzcore.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import biz.i20.campuzcore.BR;
import biz.i20.campuzcore.R;

/**
 * Binding of layout partial_date_interval_item: finds its views by id.
 */
public class PartialDateIntervalItemBinding extends ViewDataBinding {

  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  private static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.remove, 1);
    // Slots: remove 1, date_time 2, and the root 0, hence the count 3.
    sViewsWithIds.put(R.id.date_time, 2);
  }

  public final android.widget.ImageView remove;
  /**
   * The nested binding keeps its own dirty state and binding pass, separate from this row's
   * mDirtyFlags.
   */
  public final DateTimeBinding dateTime;
  private long mDirtyFlags = -1L;

  public PartialDateIntervalItemBinding(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }

  private PartialDateIntervalItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    this.remove = (android.widget.ImageView) bindings[1];
    // Slot 2 arrives as a plain View and is wrapped with DateTimeBinding.bind, so the nested
    // binding is created here rather than by mapBindings.
    this.dateTime = DateTimeBinding.bind((View) bindings[2], bindingComponent);
    setRootTag(root);
    invalidateAll();
  }

  public static PartialDateIntervalItemBinding bind(View view, DataBindingComponent bindingComponent) {
    return new PartialDateIntervalItemBinding(bindingComponent, view);
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      mDirtyFlags = 0x1L;
    }
    // Propagates the invalidation, because without it an invalidateAll on the row would not mark
    // the nested DateTimeBinding for rebinding.
    dateTime.invalidateAll();
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    // The row counts as pending while the child has work, even when the row's own flags are 0.
    if (dateTime.hasPendingBindings()) {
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
    // Runs the nested binding's pass after this row's flags have been cleared under the lock.
    executeBindingsOn(dateTime);
  }
}
