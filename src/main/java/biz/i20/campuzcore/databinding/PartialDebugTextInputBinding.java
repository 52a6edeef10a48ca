/*
 * Shows a label and an editable value for a debug entry: the name variable goes to the label text
 * view and the value variable goes to the input field. Each setter stores its string in the
 * superclass field, sets its own dirty bit, notifies listeners and asks for a rebind.
 * executeBindings then copies only the strings whose bits are set into their views. Both views are
 * mapped by id and handed to the DebugTextInputBinding superclass constructor.
 */
package biz.i20.campuzcore.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import biz.i20.campuzcore.BR;
import biz.i20.campuzcore.R;

/**
 * Binding of layout partial_debug_text_input: finds its views by id and shows its variables.
 */
public class PartialDebugTextInputBinding extends DebugTextInputBinding {

  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  private static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.label, 1);
    sViewsWithIds.put(R.id.input, 2);
  }

  private long mDirtyFlags = -1L;

  public PartialDebugTextInputBinding(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }

  private PartialDebugTextInputBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0, (android.widget.TextView) bindings[1], (android.widget.EditText) bindings[2]);
    setRootTag(root);
    invalidateAll();
  }

  public static PartialDebugTextInputBinding bind(View view, DataBindingComponent bindingComponent) {
    return new PartialDebugTextInputBinding(bindingComponent, view);
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // 0x3 sets both bits, 0x1 for name and 0x2 for value, so a full invalidation rewrites both
      // views on the next pass.
      mDirtyFlags = 0x3L;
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
    // Returns true for name and for value and refuses other ids; the String casts throw
    // ClassCastException for any other type, while null passes through and clears the text.
    if (BR.name == variableId) {
      setName((String) variable);
      return true;
    }
    if (BR.value == variableId) {
      setValue((String) variable);
      return true;
    }
    return false;
  }

  @Override
  public void setName(String name) {
    this.mName = name;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(BR.name);
    super.requestRebind();
  }
  @Override
  public void setValue(String value) {
    this.mValue = value;
    synchronized(this) {
      // Only the value bit is raised, so a pass after setValue alone leaves the label untouched.
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(BR.value);
    super.requestRebind();
  }
  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags;
    synchronized(this) {
      // Taking and zeroing the flags under the lock means a setter called during this pass sets
      // its bit again for the next pass.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    // Example: after setValue alone the flags are 0x2, so 0x2 & 0x1 is 0 and the label is skipped,
    // while 0x2 & 0x2 is nonzero and the input is rewritten.
    if ((dirtyFlags & 0x1L) != 0) {
      String v = mName;
      this.label.setText(v);
    }
    if ((dirtyFlags & 0x2L) != 0) {
      String v = mValue;
      // setText replaces the whole content of the EditText, so any text typed since the last pass
      // is overwritten by mValue.
      this.input.setText(v);
    }
  }
}
