package biz.i20.campuzcore.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * Views of layout partial_debug_switch, the type its users see; PartialDebugSwitchBinding is the one built for it.
 */
public abstract class DebugSwitchBinding extends ViewDataBinding {
  public final android.widget.Switch switchView;

  protected DebugSwitchBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.Switch switchView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.switchView = switchView;
  }
}
