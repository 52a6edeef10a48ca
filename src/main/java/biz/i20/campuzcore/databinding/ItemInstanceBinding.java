/*
 * Shows one instance item with a logo ImageView and a name TextView, fed by an InstanceItem
 * variable. setItem, or setVariable with BR.item, stores the item, sets dirty bit 0x1, notifies
 * listeners of BR.item and requests a rebind. The pass then copies and clears the flags under the
 * lock and, when bit 0x1 was set, writes the instance's name into name. The pass never writes
 * logo, so its image is set by the code holding the binding.
 */
package biz.i20.campuzcore.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import biz.i20.campuzcore.BR;
import biz.i20.campuzcore.R;

/**
 * Binding of layout item_instance: finds its views by id and shows its variables.
 */
public class ItemInstanceBinding extends ViewDataBinding {

  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  private static final SparseIntArray sViewsWithIds;
  static {
    // R.id.logo goes to slot 1 and R.id.name to slot 2, hence the 3 slots asked of mapBindings.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.logo, 1);
    sViewsWithIds.put(R.id.name, 2);
  }

  public final android.widget.ImageView logo;
  public final android.widget.TextView name;
  /**
   * Set only through setItem; the pass reads it and shows no text when it is null.
   */
  protected biz.i20.campuzcore.instance.component.InstanceItem mItem;
  private long mDirtyFlags = -1L;

  public ItemInstanceBinding(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }

  private ItemInstanceBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    this.logo = (android.widget.ImageView) bindings[1];
    this.name = (android.widget.TextView) bindings[2];
    setRootTag(root);
    invalidateAll();
  }

  public static ItemInstanceBinding bind(View view, DataBindingComponent bindingComponent) {
    return new ItemInstanceBinding(bindingComponent, view);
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
    // Only BR.item is accepted; a value of another type fails the cast with ClassCastException,
    // and any other id returns false.
    if (BR.item == variableId) {
      setItem((biz.i20.campuzcore.instance.component.InstanceItem) variable);
      return true;
    }
    return false;
  }

  public void setItem(biz.i20.campuzcore.instance.component.InstanceItem item) {
    this.mItem = item;
    synchronized(this) {
      // OR keeps any bit already pending; with only bit 0x1 in use, both this and invalidateAll
      // leave the flags at 0x1.
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(BR.item);
    super.requestRebind();
  }

  public biz.i20.campuzcore.instance.component.InstanceItem getItem() {
    return mItem;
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
    // Example: after setItem(item) the flags are 0x1, so the test passes and name shows
    // item.getInstance().getName(); after setItem(null) it gets null text.
    if ((dirtyFlags & 0x1L) != 0) {
      biz.i20.campuzcore.instance.component.InstanceItem v = mItem;
      this.name.setText(v == null ? null : v.getInstance().getName());
    }
  }
}
