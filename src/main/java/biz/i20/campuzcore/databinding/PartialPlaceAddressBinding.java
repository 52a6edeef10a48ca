/*
 * Wraps an inflated partial_place_address view, exposing its icon, two address text views and a
 * map button, and holds one AddressSection variable. The constructor finds each view once through
 * the id table and marks the binding dirty. setVariable and setComponent store the section, OR in
 * the dirty bit, notify listeners and schedule a pass. executeBindings only takes and clears the
 * flags, so it never writes the section to the views; getComponent returns it to whoever fills
 * them.
 */
package biz.i20.campuzcore.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import biz.i20.campuzcore.BR;
import biz.i20.campuzcore.R;

/**
 * Binding of layout partial_place_address: finds its views by id.
 */
public class PartialPlaceAddressBinding extends ViewDataBinding {

  /**
   * With no included layouts, mapBindings works from the id table alone.
   */
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  private static final SparseIntArray sViewsWithIds;
  static {
    // Slots 1 to 4 receive the four views, which is why the constructor asks mapBindings for 5
    // slots.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.section_address_icon, 1);
    sViewsWithIds.put(R.id.section_address_value_primary, 2);
    sViewsWithIds.put(R.id.section_address_value_secondary, 3);
    sViewsWithIds.put(R.id.map_button, 4);
  }

  /**
   * Final and set once in the constructor; it stays null if the inflated view lacks that id.
   */
  public final android.widget.ImageView sectionAddressIcon;
  public final android.widget.TextView sectionAddressValuePrimary;
  public final android.widget.TextView sectionAddressValueSecondary;
  public final android.widget.ImageButton mapButton;
  protected biz.i20.campuzcore.partials.AddressSection mComponent;
  /**
   * Starts at -1 so the binding reads as pending until the first pass clears it.
   */
  private long mDirtyFlags = -1L;

  public PartialPlaceAddressBinding(DataBindingComponent bindingComponent, View root) {
    // The returned array is consumed by the private constructor and not kept.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
  }

  private PartialPlaceAddressBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The third argument is 0 because there are no observed fields for onFieldChange.
    super(bindingComponent, root, 0);
    this.sectionAddressIcon = (android.widget.ImageView) bindings[1];
    this.sectionAddressValuePrimary = (android.widget.TextView) bindings[2];
    this.sectionAddressValueSecondary = (android.widget.TextView) bindings[3];
    this.mapButton = (android.widget.ImageButton) bindings[4];
    setRootTag(root);
    // Sets the dirty bit and schedules the first pass.
    invalidateAll();
  }

  /**
   * Wraps a view that is already inflated. Any id missing from it leaves the matching field null
   * rather than failing.
   */
  public static PartialPlaceAddressBinding bind(View view, DataBindingComponent bindingComponent) {
    return new PartialPlaceAddressBinding(bindingComponent, view);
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
    // Only BR.component is handled; other ids return false. An object of another type throws
    // ClassCastException at the cast.
    if (BR.component == variableId) {
      setComponent((biz.i20.campuzcore.partials.AddressSection) variable);
      return true;
    }
    return false;
  }

  public void setComponent(biz.i20.campuzcore.partials.AddressSection component) {
    this.mComponent = component;
    synchronized(this) {
      // ORs in bit 0x1 under the lock, so it merges with a flag set by invalidateAll instead of
      // overwriting it.
      mDirtyFlags |= 0x1L;
    }
    // Property listeners hear of the change before the pass is scheduled.
    notifyPropertyChanged(BR.component);
    super.requestRebind();
  }

  public biz.i20.campuzcore.partials.AddressSection getComponent() {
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
      // Copies and clears the flags under the lock; the copy is not read afterwards, so no view
      // changes.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
  }
}
