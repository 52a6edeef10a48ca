/*
 * Holds the single image view of a footer tab and one dirty flag. invalidateAll sets the flag and
 * schedules a rebind, hasPendingBindings reports it, and executeBindings clears it without
 * touching the image.
 */
package biz.i20.campuzcore.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import biz.i20.campuzcore.BR;
import biz.i20.campuzcore.R;

/**
 * Binding of layout partial_footer_tab: finds its views by id.
 */
public class FooterTabBinding extends ViewDataBinding {

  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  private static final SparseIntArray sViewsWithIds;
  static {
    // The image id maps to slot 1; slot 0 of the mapped array is the root.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.image, 1);
  }

  public final android.widget.ImageView image;
  /**
   * All bits are set at first, so the binding reads as pending until the constructor's
   * invalidateAll sets it to 0x1.
   */
  private long mDirtyFlags = -1L;

  public FooterTabBinding(DataBindingComponent bindingComponent, View root) {
    // Two slots: root and image.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
  }

  private FooterTabBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    this.image = (android.widget.ImageView) bindings[1];
    setRootTag(root);
    // Marks the new binding dirty and asks for its first pass.
    invalidateAll();
  }

  public static FooterTabBinding bind(View view, DataBindingComponent bindingComponent) {
    return new FooterTabBinding(bindingComponent, view);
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
    // No variables are declared, so every id is refused with false.
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags;
    // Reading and zeroing happen under the same lock as invalidateAll, so an invalidation that
    // arrives during the pass is not lost.
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
  }
}
