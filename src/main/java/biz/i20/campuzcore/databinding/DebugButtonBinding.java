package biz.i20.campuzcore.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * Views of layout partial_debug_button, the type its users see; PartialDebugButtonBinding is the one built for it.
 */
public abstract class DebugButtonBinding extends ViewDataBinding {
  public final android.widget.Button button;

  protected DebugButtonBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.Button button) {
    super(_bindingComponent, _root, _localFieldCount);
    this.button = button;
  }
}
