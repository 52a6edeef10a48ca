/*
 * Finds the views of a top bar by id and holds a TopBarComponent variable. Setting the component
 * marks the binding dirty, fires a property-change notice for BR.component and requests a rebind.
 * executeBindings only clears the dirty flag and writes nothing to the views, so the code holding
 * the binding fills the title, icons and image itself.
 */
package biz.i20.campuzcore.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import biz.i20.campuzcore.BR;
import biz.i20.campuzcore.R;

/**
 * Binding of layout component_top_bar: finds its views by id.
 */
public class ComponentTopBarBinding extends ViewDataBinding {

  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  private static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.background_image, 1);
    sViewsWithIds.put(R.id.nav_btn, 3);
    sViewsWithIds.put(R.id.left_icons, 4);
    sViewsWithIds.put(R.id.component_top_bar_title, 5);
    sViewsWithIds.put(R.id.right_icons, 6);
  }

  public final android.widget.ImageView backgroundImage;
  public final androidx.appcompat.widget.Toolbar topBarRoot;
  public final android.widget.ImageView navBtn;
  public final android.widget.LinearLayout leftIcons;
  public final android.widget.TextView componentTopBarTitle;
  public final android.widget.LinearLayout rightIcons;
  protected biz.i20.campuzcore.topbar.TopBarComponent mComponent;
  /**
   * Starts at -1 so the binding counts as pending until the first executeBindings clears it.
   */
  private long mDirtyFlags = -1L;

  public ComponentTopBarBinding(DataBindingComponent bindingComponent, View root) {
    // Seven slots: slot 0 is the layout root, cast below to the Toolbar, and the view fields after
    // it come from the ids in sViewsWithIds.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
  }

  private ComponentTopBarBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    this.backgroundImage = (android.widget.ImageView) bindings[1];
    // The root view itself must be a Toolbar, or this cast throws ClassCastException.
    this.topBarRoot = (androidx.appcompat.widget.Toolbar) bindings[0];
    this.navBtn = (android.widget.ImageView) bindings[3];
    this.leftIcons = (android.widget.LinearLayout) bindings[4];
    this.componentTopBarTitle = (android.widget.TextView) bindings[5];
    this.rightIcons = (android.widget.LinearLayout) bindings[6];
    setRootTag(root);
    invalidateAll();
  }

  public static ComponentTopBarBinding bind(View view, DataBindingComponent bindingComponent) {
    // Builds the binding directly over an already inflated view, without going through
    // DataBindingUtil.
    return new ComponentTopBarBinding(bindingComponent, view);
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
    if (BR.component == variableId) {
      setComponent((biz.i20.campuzcore.topbar.TopBarComponent) variable);
      return true;
    }
    return false;
  }

  public void setComponent(biz.i20.campuzcore.topbar.TopBarComponent component) {
    this.mComponent = component;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    // Observers registered for BR.component hear of the change before the rebind is requested.
    notifyPropertyChanged(BR.component);
    super.requestRebind();
  }

  public biz.i20.campuzcore.topbar.TopBarComponent getComponent() {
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
      // Clearing the flags ends the pending state that setComponent and invalidateAll start; no
      // view is changed here.
      mDirtyFlags = 0;
    }
  }
}
