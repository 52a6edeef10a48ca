/*
 * Abstract holder for a label, an edit field and name and value strings. The getters return
 * whatever a concrete subclass last stored, and both strings stay null until then.
 */
package biz.i20.campuzcore.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * Views of layout partial_debug_text_input, the type its users see; PartialDebugTextInputBinding is the one built for it.
 */
public abstract class DebugTextInputBinding extends ViewDataBinding {
  public final android.widget.TextView label;
  public final android.widget.EditText input;
  protected String mName;
  protected String mValue;

  protected DebugTextInputBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.TextView label, android.widget.EditText input) {
    super(_bindingComponent, _root, _localFieldCount);
    this.label = label;
    this.input = input;
  }
  public String getName() {
    return mName;
  }
  public String getValue() {
    return mValue;
  }
  /**
   * For getName to see the name, the implementation must store it in mName.
   */
  public abstract void setName(String name);
  public abstract void setValue(String value);
}
