/*
 * Maps the root of navigation_controller_drawer as a DrawerLayout, together with its content and
 * menu_container FrameLayouts, so outside code can fill the panes and control the drawer. bind
 * wraps an existing view. There are no variables, so each binding pass only clears the dirty flag.
 */
package biz.i20.campuzcore.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import biz.i20.campuzcore.BR;
import biz.i20.campuzcore.R;

/**
 * Binding of layout navigation_controller_drawer: finds its views by id.
 */
public class NavigationControllerDrawerBinding extends ViewDataBinding {

  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  private static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.content, 1);
    // Slots 1 and 2 hold content and menuContainer; slot 0 is the root itself.
    sViewsWithIds.put(R.id.menu_container, 2);
  }

  public final android.widget.FrameLayout content;
  public final android.widget.FrameLayout menuContainer;
  public final androidx.drawerlayout.widget.DrawerLayout drawer;
  private long mDirtyFlags = -1L;

  public NavigationControllerDrawerBinding(DataBindingComponent bindingComponent, View root) {
    // Three slots: the root, content and menu_container.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }

  private NavigationControllerDrawerBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    this.content = (android.widget.FrameLayout) bindings[1];
    this.menuContainer = (android.widget.FrameLayout) bindings[2];
    // Slot 0 is the root, so the layout's root must be a DrawerLayout or this cast throws during
    // construction.
    this.drawer = (androidx.drawerlayout.widget.DrawerLayout) bindings[0];
    setRootTag(root);
    invalidateAll();
  }

  public static NavigationControllerDrawerBinding bind(View view, DataBindingComponent bindingComponent) {
    // Builds through the public constructor, so the given view is mapped and becomes the root.
    return new NavigationControllerDrawerBinding(bindingComponent, view);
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
        // Stays true after invalidateAll until a pass clears the flags.
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    // Returns false for every id, since the layout declares no variable this class takes.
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
      // Resetting under the lock pairs with the locked read in hasPendingBindings.
      mDirtyFlags = 0;
    }
  }
}
