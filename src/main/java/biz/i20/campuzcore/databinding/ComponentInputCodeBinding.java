/*
 * Gives typed access to the four views of a code-entry layout: the hint text, code field, send
 * button and cancel button, found by their ids. It has no variables. Its only state is a dirty bit
 * that invalidateAll sets and a binding pass clears, with no view written in between.
 */
package biz.i20.campuzcore.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import biz.i20.campuzcore.BR;
import biz.i20.campuzcore.R;

/**
 * Binding of layout component_input_code: finds its views by id.
 */
public class ComponentInputCodeBinding extends ViewDataBinding {

  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  private static final SparseIntArray sViewsWithIds;
  static {
    // Ids map to slots 1 to 4. Slot 0 is the root, giving five slots in mapBindings.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.input_text_hint, 1);
    sViewsWithIds.put(R.id.code_input, 2);
    sViewsWithIds.put(R.id.send_code, 3);
    sViewsWithIds.put(R.id.cancel, 4);
  }

  public final android.widget.TextView inputTextHint;
  public final android.widget.EditText codeInput;
  public final android.widget.Button sendCode;
  public final android.widget.Button cancel;
  private long mDirtyFlags = -1L;

  public ComponentInputCodeBinding(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
  }

  private ComponentInputCodeBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    this.inputTextHint = (android.widget.TextView) bindings[1];
    this.codeInput = (android.widget.EditText) bindings[2];
    this.sendCode = (android.widget.Button) bindings[3];
    this.cancel = (android.widget.Button) bindings[4];
    setRootTag(root);
    invalidateAll();
  }

  /**
   * Wraps a view that has already been inflated, mapping its children the same way as the public
   * constructor.
   */
  public static ComponentInputCodeBinding bind(View view, DataBindingComponent bindingComponent) {
    return new ComponentInputCodeBinding(bindingComponent, view);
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
    // No variables, so any id is refused.
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags;
    // Reads and resets the flags in one locked step. An invalidation that arrives during the pass
    // sets the bit again afterwards, so it stays pending.
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
  }
}
