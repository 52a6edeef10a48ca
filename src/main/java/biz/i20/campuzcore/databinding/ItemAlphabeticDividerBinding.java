/*
 * Binds the alphabetic divider layout to one TextView, label, and declares no variables.
 * mapBindings fills a two-slot array whose slot 1 is the view with id R.id.label, and the private
 * constructor reads that slot, tags the root and calls invalidateAll. A binding pass only takes
 * and resets the dirty flags, so the label text is left to the code holding the binding.
 */
package biz.i20.campuzcore.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import biz.i20.campuzcore.BR;
import biz.i20.campuzcore.R;

/**
 * Binding of layout item_alphabetic_divider: finds its views by id.
 */
public class ItemAlphabeticDividerBinding extends ViewDataBinding {

  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  private static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.label, 1);
  }

  public final android.widget.TextView label;
  /**
   * All bits are set until the constructor's invalidateAll leaves just 0x1; executeBindings resets
   * it to 0, so hasPendingBindings then reports false.
   */
  private long mDirtyFlags = -1L;

  public ItemAlphabeticDividerBinding(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
  }

  private ItemAlphabeticDividerBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    this.label = (android.widget.TextView) bindings[1];
    setRootTag(root);
    invalidateAll();
  }

  /**
   * Wraps an already inflated view; the public constructor has mapBindings search it for
   * R.id.label, and a new binding is built on each call.
   */
  public static ItemAlphabeticDividerBinding bind(View view, DataBindingComponent bindingComponent) {
    return new ItemAlphabeticDividerBinding(bindingComponent, view);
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
      mDirtyFlags = 0;
    }
  }
}
