/*
 * Shows a room name as the text of the layout's root view, and no views are looked up by id.
 * setRoomName stores the name, sets the dirty bit, notifies property listeners and queues a
 * rebind. executeBindings writes the name only when that bit is set.
 */
package biz.i20.campuzcore.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import biz.i20.campuzcore.BR;
import biz.i20.campuzcore.R;

/**
 * Binding of layout element_dialog_radio_button: finds its views by id and shows its variables.
 */
public class ElementDialogRadioButtonBinding extends ViewDataBinding {

  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  private static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
  }

  protected String mRoomName;
  private long mDirtyFlags = -1L;

  public ElementDialogRadioButtonBinding(DataBindingComponent bindingComponent, View root) {
    // One slot, because only the root is mapped and the id table is empty.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
  }

  private ElementDialogRadioButtonBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    setRootTag(root);
    invalidateAll();
  }

  public static ElementDialogRadioButtonBinding bind(View view, DataBindingComponent bindingComponent) {
    return new ElementDialogRadioButtonBinding(bindingComponent, view);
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
    if (BR.roomName == variableId) {
      setRoomName((String) variable);
      return true;
    }
    return false;
  }

  public void setRoomName(String roomName) {
    this.mRoomName = roomName;
    synchronized(this) {
      // Sets bit 0x1, the only bit executeBindings tests.
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(BR.roomName);
    super.requestRebind();
  }

  public String getRoomName() {
    return mRoomName;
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
    // Example: the initial flags of -1 become 0x1 in the constructor, so the first rebind writes
    // the name; a later rebind with flags at 0 skips the write.
    if ((dirtyFlags & 0x1L) != 0) {
      // The root is cast to TextView, so the layout's root must be a TextView or a subclass, or
      // the rebind throws ClassCastException.
      String v = mRoomName;
      ((android.widget.TextView) getRoot()).setText(v);
    }
  }
}
