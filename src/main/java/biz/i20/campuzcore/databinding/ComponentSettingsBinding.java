/*
 * Binds the settings layout to a language component: a guide button, a language label, sound,
 * vibrate and badge switches, and a done button. Setting the component marks the binding dirty and
 * schedules a pass. executeBindings then shows the selected language's readable name, points each
 * switch at its ObservableBoolean and wires the three clicks to the component. With no component
 * the pass returns early, and the views keep what they last showed.
 */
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
    // Slots 1 to 6 take the six views; slot 0 is the root, hence the size 7 passed to mapBindings.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.guide_btn, 1);
    sViewsWithIds.put(R.id.language, 2);
    sViewsWithIds.put(R.id.sound_switch, 3);
    sViewsWithIds.put(R.id.vibrate_switch, 4);
    sViewsWithIds.put(R.id.badge_switch, 5);
    sViewsWithIds.put(R.id.done_btn, 6);
  }

  public final android.widget.Button guideBtn;
  public final android.widget.TextView language;
  public final android.widget.CompoundButton soundSwitch;
  public final android.widget.CompoundButton vibrateSwitch;
  public final android.widget.CompoundButton badgeSwitch;
  public final android.widget.Button doneBtn;
  protected biz.i20.campuzcore.language.LanguageComponent mComponent;
  private long mDirtyFlags = -1L;

  public ComponentSettingsBinding(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
  }

  private ComponentSettingsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    this.guideBtn = (android.widget.Button) bindings[1];
    this.language = (android.widget.TextView) bindings[2];
    this.soundSwitch = (android.widget.CompoundButton) bindings[3];
    this.vibrateSwitch = (android.widget.CompoundButton) bindings[4];
    this.badgeSwitch = (android.widget.CompoundButton) bindings[5];
    this.doneBtn = (android.widget.Button) bindings[6];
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
      setComponent((biz.i20.campuzcore.language.LanguageComponent) variable);
      return true;
    }
    return false;
  }

  public void setComponent(biz.i20.campuzcore.language.LanguageComponent component) {
    this.mComponent = component;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(BR.component);
    super.requestRebind();
  }

  public biz.i20.campuzcore.language.LanguageComponent getComponent() {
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
      // Read and cleared under the lock, so a setComponent on another thread is either covered by
      // this pass or left pending for the next.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    // The layout's expressions: the chosen language opens the picker, each switch is bound both ways to its field.
    final biz.i20.campuzcore.language.LanguageComponent component = mComponent;
    if (component == null) return;
    biz.i20.campuzcore.language.Language selected = component.getSelectedLanguageState().get();
    // A null selection clears the label instead of throwing.
    language.setText(selected == null ? null : selected.getReadableName());
    language.setOnClickListener(v -> component.showLanguagePicker());
    bindSwitch(soundSwitch, component.getSoundEnabled());
    bindSwitch(vibrateSwitch, component.getVibrateEnabled());
    bindSwitch(badgeSwitch, component.getBadgeEnabled());
    guideBtn.setOnClickListener(v -> component.openZalveroScreen());
    doneBtn.setOnClickListener(v -> component.openFromMenu());
  }

  /**
   * Removes the old listener before setChecked, because setChecked fires the listener when the
   * state changes. Otherwise, on a rebind with a new component, moving the switch to the new
   * field's value would write that value into the previous component's field. Example: the old
   * field is false, the new field is true and the old listener is still set, so setChecked(true)
   * would call oldField.set(true).
   */
  private static void bindSwitch(android.widget.CompoundButton view, androidx.databinding.ObservableBoolean field) {
    view.setOnCheckedChangeListener(null);
    view.setChecked(field.get());
    view.setOnCheckedChangeListener((button, checked) -> field.set(checked));
  }
}
