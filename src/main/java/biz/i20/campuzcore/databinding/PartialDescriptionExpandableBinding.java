/*
 * Maps the arrow image and the description text of the expandable description layout and holds the
 * partial variable. setPartial stores the object, raises the dirty bit, notifies listeners of the
 * partial property and requests a rebind. executeBindings takes and clears the flags and writes to
 * no view. getPartial returns the last object set, or null before any call.
 */
package biz.i20.campuzcore.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import biz.i20.campuzcore.BR;
import biz.i20.campuzcore.R;

/**
 * Binding of layout partial_description_expandable: finds its views by id.
 */
public class PartialDescriptionExpandableBinding extends ViewDataBinding {

  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  private static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    // The arrow and the description use indexes 1 and 2, and the size 3 given to mapBindings
    // covers both.
    sViewsWithIds.put(R.id.expandable_description_arrow, 1);
    sViewsWithIds.put(R.id.description, 2);
  }

  public final android.widget.ImageView expandableDescriptionArrow;
  public final android.widget.TextView description;
  protected biz.i20.campuzcore.partials.ExpandableDescriptionPartial mPartial;
  /**
   * All bits are set at the start, so the binding is pending until invalidateAll narrows the value
   * to 0x1.
   */
  private long mDirtyFlags = -1L;

  public PartialDescriptionExpandableBinding(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }

  private PartialDescriptionExpandableBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    this.expandableDescriptionArrow = (android.widget.ImageView) bindings[1];
    this.description = (android.widget.TextView) bindings[2];
    setRootTag(root);
    invalidateAll();
  }

  public static PartialDescriptionExpandableBinding bind(View view, DataBindingComponent bindingComponent) {
    return new PartialDescriptionExpandableBinding(bindingComponent, view);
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
    // Only the partial id is accepted; a value of another type fails the cast with
    // ClassCastException.
    if (BR.partial == variableId) {
      setPartial((biz.i20.campuzcore.partials.ExpandableDescriptionPartial) variable);
      return true;
    }
    return false;
  }

  public void setPartial(biz.i20.campuzcore.partials.ExpandableDescriptionPartial partial) {
    this.mPartial = partial;
    synchronized(this) {
      // This is the same bit that invalidateAll sets, so setting the partial and a full
      // invalidation lead to the same pass.
      mDirtyFlags |= 0x1L;
    }
    // notifyPropertyChanged lets observers of this binding, as an Observable, see the new partial.
    notifyPropertyChanged(BR.partial);
    super.requestRebind();
  }

  public biz.i20.campuzcore.partials.ExpandableDescriptionPartial getPartial() {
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
      // Flags are read and zeroed under the lock, so a setPartial during the pass sets the bit
      // again for another pass.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
  }
}
