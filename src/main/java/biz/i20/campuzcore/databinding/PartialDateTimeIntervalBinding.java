/*
 * Binds the start and end date-time rows of an interval layout; each row is an included layout
 * wrapped in its own DateTimeBinding. It has no variables. Invalidation and the pending check
 * cascade to both nested bindings. A binding pass clears this binding's flag and then runs the
 * nested ones, start before end.
 */
package biz.i20.campuzcore.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import biz.i20.campuzcore.BR;
import biz.i20.campuzcore.R;

/**
 * Binding of layout partial_date_time_interval: finds its views by id.
 */
public class PartialDateTimeIntervalBinding extends ViewDataBinding {

  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  private static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.start, 1);
    sViewsWithIds.put(R.id.end, 2);
  }

  public final DateTimeBinding start;
  public final DateTimeBinding end;
  private long mDirtyFlags = -1L;

  public PartialDateTimeIntervalBinding(DataBindingComponent bindingComponent, View root) {
    // Size 3 leaves room for indexes 1 and 2, which start and end use.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }

  private PartialDateTimeIntervalBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    this.start = DateTimeBinding.bind((View) bindings[1], bindingComponent);
    this.end = DateTimeBinding.bind((View) bindings[2], bindingComponent);
    setRootTag(root);
    invalidateAll();
  }

  public static PartialDateTimeIntervalBinding bind(View view, DataBindingComponent bindingComponent) {
    return new PartialDateTimeIntervalBinding(bindingComponent, view);
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      mDirtyFlags = 0x1L;
    }
    // The nested bindings are invalidated before the rebind is requested, so the scheduled pass
    // finds their flags set too.
    start.invalidateAll();
    end.invalidateAll();
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    // Pending work in either nested row makes the whole interval pending, even when this binding's
    // own flag is zero.
    if (start.hasPendingBindings()) {
      return true;
    }
    if (end.hasPendingBindings()) {
      return true;
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    // No variables, so every id is refused.
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags;
    // Reading and clearing the flags under the lock keeps a concurrent invalidation from being
    // lost; the nested passes below run outside the lock.
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    executeBindingsOn(start);
    executeBindingsOn(end);
  }
}
