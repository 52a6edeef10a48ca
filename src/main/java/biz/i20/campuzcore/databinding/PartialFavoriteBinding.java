/*
 * Maps three views of the favorite layout by id: a linear layout, a frame layout and the favorite
 * checkbox. It declares no variables and no bound expressions. Its only state is a dirty bit that
 * construction and invalidateAll set and executeBindings clears.
 */
package biz.i20.campuzcore.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import biz.i20.campuzcore.BR;
import biz.i20.campuzcore.R;

/**
 * Binding of layout partial_favorite: finds its views by id.
 */
public class PartialFavoriteBinding extends ViewDataBinding {

  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  private static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.root_linear, 1);
    sViewsWithIds.put(R.id.part_wrapper, 2);
    // The three ids use indexes 1 to 3, and the size 4 passed to mapBindings has to exceed the
    // largest of them.
    sViewsWithIds.put(R.id.favorite_btn, 3);
  }

  public final android.widget.LinearLayout rootLinear;
  public final android.widget.FrameLayout partWrapper;
  public final android.widget.CheckBox favoriteBtn;
  private long mDirtyFlags = -1L;

  public PartialFavoriteBinding(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }

  private PartialFavoriteBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    this.rootLinear = (android.widget.LinearLayout) bindings[1];
    this.partWrapper = (android.widget.FrameLayout) bindings[2];
    // Each cast throws ClassCastException during construction if the view under that id has
    // another type.
    this.favoriteBtn = (android.widget.CheckBox) bindings[3];
    setRootTag(root);
    invalidateAll();
  }

  public static PartialFavoriteBinding bind(View view, DataBindingComponent bindingComponent) {
    return new PartialFavoriteBinding(bindingComponent, view);
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // hasPendingBindings reports this bit until a pass clears it.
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
    // No variables, so every id is refused and the caller learns that nothing was bound.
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
      // The flags are only cleared, since no view depends on them.
      mDirtyFlags = 0;
    }
  }
}
