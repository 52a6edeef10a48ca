/*
 * Finds the options GridLayout of layout partial_grid_menu by id and holds a GridMenuComponent
 * handler. Setting the handler or calling invalidateAll sets bit 0x1 in mDirtyFlags and schedules
 * a rebind; the binding pass only clears those flags, so filling the grid is left to the code that
 * reads the options field or getHandler.
 */
package biz.i20.campuzcore.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import biz.i20.campuzcore.BR;
import biz.i20.campuzcore.R;

/**
 * Binding of layout partial_grid_menu: finds its views by id.
 */
public class PartialGridMenuBinding extends ViewDataBinding {

  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  private static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.options, 1);
  }

  public final androidx.gridlayout.widget.GridLayout options;
  protected biz.i20.campuzcore.partials.GridMenuComponent mHandler;
  /**
   * Begins at -1 with all bits set; the constructor's invalidateAll replaces that with 0x1 before
   * any pass runs, and every access holds the lock on this.
   */
  private long mDirtyFlags = -1L;

  public PartialGridMenuBinding(DataBindingComponent bindingComponent, View root) {
    // Two slots: index 0 for the root and index 1 for the options grid.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
  }

  private PartialGridMenuBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    this.options = (androidx.gridlayout.widget.GridLayout) bindings[1];
    setRootTag(root);
    invalidateAll();
  }

  public static PartialGridMenuBinding bind(View view, DataBindingComponent bindingComponent) {
    return new PartialGridMenuBinding(bindingComponent, view);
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
    if (BR.handler == variableId) {
      setHandler((biz.i20.campuzcore.partials.GridMenuComponent) variable);
      return true;
    }
    return false;
  }

  public void setHandler(biz.i20.campuzcore.partials.GridMenuComponent handler) {
    this.mHandler = handler;
    synchronized(this) {
      // ORed in under the lock before notifyPropertyChanged, so an observer that checks
      // hasPendingBindings sees true.
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(BR.handler);
    super.requestRebind();
  }

  public biz.i20.campuzcore.partials.GridMenuComponent getHandler() {
    return mHandler;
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
      // Clearing the flags under the same lock is what lets hasPendingBindings fall back to false
      // once the pass is done.
      mDirtyFlags = 0;
    }
  }
}
