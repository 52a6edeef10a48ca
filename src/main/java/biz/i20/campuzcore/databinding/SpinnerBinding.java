/*
 * Wraps a layout holding a single Spinner and carries a SpinnerField component variable for code
 * that reads it back through getComponent. bind builds the binding directly on an existing view,
 * and mapBindings fills a two-slot array whose slot 1 is the spinner. setComponent records the
 * value, sets the dirty flag, notifies observers of the component property and requests a rebind.
 * executeBindings only clears the flag, so the spinner itself is configured outside this class.
 */
package biz.i20.campuzcore.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import biz.i20.campuzcore.BR;
import biz.i20.campuzcore.R;

/**
 * Binding of layout partial_input_spinner: finds its views by id.
 */
public class SpinnerBinding extends ViewDataBinding {

  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  private static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.spinner, 1);
  }

  public final android.widget.Spinner spinner;
  protected biz.i20.campuzcore.spinner.SpinnerField mComponent;
  /**
   * Starts with all bits set; invalidateAll narrows it to 1, and executeBindings resets it to 0.
   */
  private long mDirtyFlags = -1L;

  public SpinnerBinding(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
  }

  private SpinnerBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    this.spinner = (android.widget.Spinner) bindings[1];
    setRootTag(root);
    invalidateAll();
  }

  public static SpinnerBinding bind(View view, DataBindingComponent bindingComponent) {
    return new SpinnerBinding(bindingComponent, view);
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
    // Only the component id is accepted; a value of another type fails at the cast with
    // ClassCastException.
    if (BR.component == variableId) {
      setComponent((biz.i20.campuzcore.spinner.SpinnerField) variable);
      return true;
    }
    return false;
  }

  public void setComponent(biz.i20.campuzcore.spinner.SpinnerField component) {
    this.mComponent = component;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    // Raised on this binding itself, so callbacks added with addOnPropertyChangedCallback see the
    // new component before the deferred rebind runs.
    notifyPropertyChanged(BR.component);
    super.requestRebind();
  }

  public biz.i20.campuzcore.spinner.SpinnerField getComponent() {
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
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
  }
}
