/*
 * Finds an alert dialog's icon, title, message and OK button by id, and keeps the owning
 * ZalveroAlertDialog as the window variable. Setting the window marks the binding dirty, notifies
 * property listeners and queues a rebind. executeBindings writes no view, so filling the views is
 * left to whoever holds the public fields.
 */
package biz.i20.campuzcore.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import biz.i20.campuzcore.BR;
import biz.i20.campuzcore.R;

/**
 * Binding of layout zalvero_alert_dialog: finds its views by id.
 */
public class DialogAlertBinding extends ViewDataBinding {

  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  private static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.icon, 1);
    sViewsWithIds.put(R.id.title, 2);
    sViewsWithIds.put(R.id.message, 3);
    sViewsWithIds.put(R.id.ok, 4);
  }

  public final android.widget.ImageView icon;
  public final android.widget.TextView title;
  public final android.widget.TextView message;
  public final android.widget.Button ok;
  /**
   * Null until setWindow or setVariable stores the dialog, and a rebind never reads it.
   */
  protected biz.i20.campuzcore.alert.dialog.ZalveroAlertDialog mWindow;
  private long mDirtyFlags = -1L;

  public DialogAlertBinding(DataBindingComponent bindingComponent, View root) {
    // Five slots: indices 1 to 4 for the icon, title, message and button, with slot 0 unread.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
  }

  private DialogAlertBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    this.icon = (android.widget.ImageView) bindings[1];
    this.title = (android.widget.TextView) bindings[2];
    this.message = (android.widget.TextView) bindings[3];
    this.ok = (android.widget.Button) bindings[4];
    setRootTag(root);
    invalidateAll();
  }

  public static DialogAlertBinding bind(View view, DataBindingComponent bindingComponent) {
    return new DialogAlertBinding(bindingComponent, view);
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
    if (BR.window == variableId) {
      // The cast throws ClassCastException for a non-dialog value under the window id; null is
      // accepted.
      setWindow((biz.i20.campuzcore.alert.dialog.ZalveroAlertDialog) variable);
      return true;
    }
    return false;
  }

  public void setWindow(biz.i20.campuzcore.alert.dialog.ZalveroAlertDialog window) {
    this.mWindow = window;
    synchronized(this) {
      // ORs the bit into the existing flags, so an already pending state keeps its bits: 0 becomes
      // 0x1, and 0x1 stays 0x1.
      mDirtyFlags |= 0x1L;
    }
    // Lets observers added through addOnPropertyChangedCallback learn of the new window before the
    // rebind is queued.
    notifyPropertyChanged(BR.window);
    super.requestRebind();
  }

  public biz.i20.campuzcore.alert.dialog.ZalveroAlertDialog getWindow() {
    return mWindow;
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
