/*
 * Finds a day row's day name, time text and cross image by id and exposes them for its holder to
 * fill; there are no layout variables. The dirty flag set by invalidateAll stays non-zero until
 * the queued rebind runs executeBindings, which only clears it.
 */
package biz.i20.campuzcore.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import biz.i20.campuzcore.BR;
import biz.i20.campuzcore.R;

/**
 * Binding of layout day_row: finds its views by id.
 */
public class DayRowBinding extends ViewDataBinding {

  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  private static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.day_name, 1);
    sViewsWithIds.put(R.id.time, 2);
    // The cross is the one ImageView, and the constructor's cast at index 3 depends on this slot
    // number.
    sViewsWithIds.put(R.id.cross, 3);
  }

  public final android.widget.TextView dayName;
  public final android.widget.TextView time;
  public final android.widget.ImageView cross;
  private long mDirtyFlags = -1L;

  public DayRowBinding(DataBindingComponent bindingComponent, View root) {
    // Four slots: indices 1 to 3 for the mapped ids and an unread slot 0.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }

  private DayRowBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    this.dayName = (android.widget.TextView) bindings[1];
    this.time = (android.widget.TextView) bindings[2];
    this.cross = (android.widget.ImageView) bindings[3];
    setRootTag(root);
    invalidateAll();
  }

  public static DayRowBinding bind(View view, DataBindingComponent bindingComponent) {
    // Builds on an already-inflated row view rather than inflating one.
    return new DayRowBinding(bindingComponent, view);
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
    // Every id is refused, so setting a variable through the generic API has no effect here.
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
  }
}
