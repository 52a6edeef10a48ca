/*
 * Finds the label, date and time text views of an inflated view and hands them to the
 * DateItemBinding superclass; the only state kept here is a dirty flag. Building a binding maps
 * the views by id, tags the root and marks the flag dirty, and a later executeBindings call clears
 * the flag without touching any view.
 */
package biz.i20.campuzcore.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import biz.i20.campuzcore.BR;
import biz.i20.campuzcore.R;

/**
 * Binding of layout component_instance_time_part: finds its views by id.
 */
public class ComponentInstanceTimePartBinding extends DateItemBinding {

  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  private static final SparseIntArray sViewsWithIds;
  static {
    // Each id maps to a slot of the array that mapBindings fills, and the private constructor
    // reads slots 1, 2 and 3 in label, date, time order, so these indexes and those reads must
    // change together.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.label, 1);
    sViewsWithIds.put(R.id.date, 2);
    sViewsWithIds.put(R.id.time, 3);
  }

  private long mDirtyFlags = -1L;

  public ComponentInstanceTimePartBinding(DataBindingComponent bindingComponent, View root) {
    // The count 4 is one past the highest mapped index (3), so mapBindings returns a 4-slot array;
    // slot 0 is not read here.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }

  private ComponentInstanceTimePartBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The 0 declares no observed fields, which is why onFieldChange can always return false.
    super(bindingComponent, root, 0, (android.widget.TextView) bindings[1], (android.widget.TextView) bindings[2], (android.widget.TextView) bindings[3]);
    setRootTag(root);
    invalidateAll();
  }

  public static ComponentInstanceTimePartBinding bind(View view, DataBindingComponent bindingComponent) {
    return new ComponentInstanceTimePartBinding(bindingComponent, view);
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
      // Clearing the flag under the lock makes hasPendingBindings report false until invalidateAll
      // sets it again; the copied value is not used after this.
      mDirtyFlags = 0;
    }
  }
}
