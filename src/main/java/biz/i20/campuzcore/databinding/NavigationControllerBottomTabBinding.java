/*
 * Maps the root of navigation_controller_bottom_tab to its content FrameLayout and its
 * BottomNavigationView tabs for outside code to drive. bind wraps an existing view. The binding
 * has no variables or observed fields, so a binding pass only resets the dirty flag.
 */
package biz.i20.campuzcore.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import biz.i20.campuzcore.BR;
import biz.i20.campuzcore.R;

/**
 * Binding of layout navigation_controller_bottom_tab: finds its views by id.
 */
public class NavigationControllerBottomTabBinding extends ViewDataBinding {

  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  private static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.content, 1);
    // content goes to slot 1 and tabs to slot 2 of the mapped array; slot 0 is the root.
    sViewsWithIds.put(R.id.tabs, 2);
  }

  public final android.widget.FrameLayout content;
  public final com.google.android.material.bottomnavigation.BottomNavigationView tabs;
  private long mDirtyFlags = -1L;

  public NavigationControllerBottomTabBinding(DataBindingComponent bindingComponent, View root) {
    // A count of 3 holds the root plus content and tabs.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }

  private NavigationControllerBottomTabBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    this.content = (android.widget.FrameLayout) bindings[1];
    // The view with id tabs must be a BottomNavigationView, or the cast throws.
    this.tabs = (com.google.android.material.bottomnavigation.BottomNavigationView) bindings[2];
    setRootTag(root);
    invalidateAll();
  }

  public static NavigationControllerBottomTabBinding bind(View view, DataBindingComponent bindingComponent) {
    // Calls the public constructor directly rather than going through DataBindingUtil, so the view
    // passed in becomes the root that is mapped and tagged.
    return new NavigationControllerBottomTabBinding(bindingComponent, view);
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
      // A nonzero value means invalidateAll ran after the last pass.
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    // No variable ids are recognised.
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
      // Clearing inside the lock keeps the reset and the read in hasPendingBindings from
      // overlapping across threads.
      mDirtyFlags = 0;
    }
  }
}
