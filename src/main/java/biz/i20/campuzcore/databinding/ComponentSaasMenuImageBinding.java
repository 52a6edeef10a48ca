/*
 * Binds the saas menu image layout, exposing its image and two text views, and keeps a menu image
 * component as its variable. Each change to the component sets dirty bit 0x1, tells property
 * observers and schedules a rebind. executeBindings clears the bit and writes nothing into the
 * image or the texts.
 */
package biz.i20.campuzcore.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import biz.i20.campuzcore.BR;
import biz.i20.campuzcore.R;

/**
 * Binding of layout component_saas_menu_image: finds its views by id.
 */
public class ComponentSaasMenuImageBinding extends ViewDataBinding {

  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  private static final SparseIntArray sViewsWithIds;
  static {
    // Slots 1 to 3 take the image, the short title and the title; slot 0 is the root, hence size
    // 4.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.image, 1);
    sViewsWithIds.put(R.id.short_title, 2);
    sViewsWithIds.put(R.id.title, 3);
  }

  public final android.widget.ImageView image;
  public final android.widget.TextView shortTitle;
  public final android.widget.TextView title;
  protected biz.i20.campuzcore.instance.component.SaasMenuImageComponent mComponent;
  private long mDirtyFlags = -1L;

  public ComponentSaasMenuImageBinding(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }

  /**
   * setRootTag stores this binding on the root under the library's binding key, so
   * DataBindingUtil.getBinding can find it; invalidateAll then asks for the first pass.
   */
  private ComponentSaasMenuImageBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    this.image = (android.widget.ImageView) bindings[1];
    this.shortTitle = (android.widget.TextView) bindings[2];
    this.title = (android.widget.TextView) bindings[3];
    setRootTag(root);
    invalidateAll();
  }

  public static ComponentSaasMenuImageBinding bind(View view, DataBindingComponent bindingComponent) {
    return new ComponentSaasMenuImageBinding(bindingComponent, view);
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
    // Only BR.component is accepted; any other id returns false, so the caller knows this layout
    // lacks that variable.
    if (BR.component == variableId) {
      setComponent((biz.i20.campuzcore.instance.component.SaasMenuImageComponent) variable);
      return true;
    }
    return false;
  }

  public void setComponent(biz.i20.campuzcore.instance.component.SaasMenuImageComponent component) {
    this.mComponent = component;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    // Listeners on this binding hear of the change first; the rebind itself is only scheduled
    // here, not run.
    notifyPropertyChanged(BR.component);
    super.requestRebind();
  }

  public biz.i20.campuzcore.instance.component.SaasMenuImageComponent getComponent() {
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
