/*
 * Finds the container and search button of layout partial_geo_map_mini2 by id and holds a
 * PlaceMapPartial variable. Setting that variable or calling invalidateAll sets bit 0x1 in
 * mDirtyFlags and schedules a rebind, and executeBindings then only clears the flags, so the views
 * are never written here and the partial is kept for whatever code reads getPartial.
 */
package biz.i20.campuzcore.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import biz.i20.campuzcore.BR;
import biz.i20.campuzcore.R;

/**
 * Binding of layout partial_geo_map_mini2: finds its views by id.
 */
public class PartialGeoMapMini2Binding extends ViewDataBinding {

  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  private static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.container, 1);
    sViewsWithIds.put(R.id.search_btn, 2);
  }

  public final android.widget.FrameLayout container;
  public final android.widget.ImageButton searchBtn;
  protected biz.i20.campuzcore.partials.PlaceMapPartial mPartial;
  /**
   * Starts at -1 with every bit set, but the constructor's invalidateAll narrows it to 0x1; each
   * read and write takes the lock on this.
   */
  private long mDirtyFlags = -1L;

  public PartialGeoMapMini2Binding(DataBindingComponent bindingComponent, View root) {
    // The count 3 covers the root slot plus the two id slots mapped above.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }

  private PartialGeoMapMini2Binding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    this.container = (android.widget.FrameLayout) bindings[1];
    this.searchBtn = (android.widget.ImageButton) bindings[2];
    setRootTag(root);
    invalidateAll();
  }

  public static PartialGeoMapMini2Binding bind(View view, DataBindingComponent bindingComponent) {
    return new PartialGeoMapMini2Binding(bindingComponent, view);
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // Assigns instead of ORing, so any earlier bits give way to the single 0x1 bit.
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
    if (BR.partial == variableId) {
      setPartial((biz.i20.campuzcore.partials.PlaceMapPartial) variable);
      return true;
    }
    return false;
  }

  public void setPartial(biz.i20.campuzcore.partials.PlaceMapPartial partial) {
    this.mPartial = partial;
    synchronized(this) {
      // The bit is set before listeners are notified and the rebind is scheduled, so
      // hasPendingBindings already reports true when they run.
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(BR.partial);
    super.requestRebind();
  }

  public biz.i20.campuzcore.partials.PlaceMapPartial getPartial() {
    return mPartial;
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
      // Zeroing the flags is the whole pass; after it hasPendingBindings returns false until
      // setPartial or invalidateAll runs again.
      mDirtyFlags = 0;
    }
  }
}
