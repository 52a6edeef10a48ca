package biz.i20.campuzcore.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import biz.i20.campuzcore.BR;
import biz.i20.campuzcore.R;

/**
 * Binding of layout component_settings: finds its views by id.
 */
public class ComponentSettingsBinding extends ViewDataBinding {

  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  private static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.guide_btn, 1);
  }

  public final android.widget.Button guideBtn;
  protected biz.i20.campuzcore.z.c.c.language.LanguageComponent mComponent;
  private long mDirtyFlags = -1L;

  public ComponentSettingsBinding(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
  }

  private ComponentSettingsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    this.guideBtn = (android.widget.Button) bindings[1];
    setRootTag(root);
    invalidateAll();
  }

  public static ComponentSettingsBinding bind(View view, DataBindingComponent bindingComponent) {
    return new ComponentSettingsBinding(bindingComponent, view);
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
      setComponent((biz.i20.campuzcore.z.c.c.language.LanguageComponent) variable);
      return true;
    }
    return false;
  }

  public void setComponent(biz.i20.campuzcore.z.c.c.language.LanguageComponent component) {
    this.mComponent = component;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(BR.component);
    super.requestRebind();
  }

  public biz.i20.campuzcore.z.c.c.language.LanguageComponent getComponent() {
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
