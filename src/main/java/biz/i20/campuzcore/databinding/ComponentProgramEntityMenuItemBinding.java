/*
 * Binds a menu row whose text view shows a name and whose root view takes a click listener.
 * Setting either variable sets a bit in mDirtyFlags and requests a rebind. executeBindings then
 * takes and clears the flags under the lock and pushes only the changed values to the views. The
 * flags start at -1, so every bit is set and the first pass applies both values even if neither
 * setter ran.
 */
package biz.i20.campuzcore.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import biz.i20.campuzcore.BR;
import biz.i20.campuzcore.R;

/**
 * Binding of layout component_program_entity_menu_item: finds its views by id and shows its variables.
 */
public class ComponentProgramEntityMenuItemBinding extends ViewDataBinding {

  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  private static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.text, 1);
  }

  public final android.widget.TextView text;
  protected String mName;
  protected android.view.View.OnClickListener mOnClick;
  /**
   * Bit 0x1 marks name as dirty and bit 0x2 marks onClick as dirty. Every read and write of these
   * flags happens inside synchronized(this).
   */
  private long mDirtyFlags = -1L;

  public ComponentProgramEntityMenuItemBinding(DataBindingComponent bindingComponent, View root) {
    // Two slots cover index 0 and slot 1, where the text view lands.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
  }

  private ComponentProgramEntityMenuItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    this.text = (android.widget.TextView) bindings[1];
    setRootTag(root);
    invalidateAll();
  }

  /**
   * Wraps a view that is already inflated, rather than inflating one.
   */
  public static ComponentProgramEntityMenuItemBinding bind(View view, DataBindingComponent bindingComponent) {
    return new ComponentProgramEntityMenuItemBinding(bindingComponent, view);
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // 0x3 sets both bits, forcing the next pass to write both the text and the listener.
      mDirtyFlags = 0x3L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      // Any bit still set means a value is waiting for executeBindings.
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    // Returns true only for the two ids this layout declares. Any other id returns false and
    // changes nothing.
    if (BR.name == variableId) {
      setName((String) variable);
      return true;
    }
    if (BR.onClick == variableId) {
      setOnClick((android.view.View.OnClickListener) variable);
      return true;
    }
    return false;
  }

  public void setName(String name) {
    this.mName = name;
    synchronized(this) {
      // For example, flags of 0x2 become 0x3 after setName, so the next pass updates both the text
      // and the listener.
      mDirtyFlags |= 0x1L;
    }
    // Notifies observers registered for BR.name before the rebind is scheduled.
    notifyPropertyChanged(BR.name);
    super.requestRebind();
  }

  public String getName() {
    return mName;
  }

  public void setOnClick(android.view.View.OnClickListener onClick) {
    this.mOnClick = onClick;
    synchronized(this) {
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(BR.onClick);
    super.requestRebind();
  }

  public android.view.View.OnClickListener getOnClick() {
    return mOnClick;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags;
    synchronized(this) {
      // Copying and zeroing in one locked step means a setter that runs during the view updates
      // sets a fresh bit for the next pass, so its change is not lost.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    if ((dirtyFlags & 0x1L) != 0) {
      String v = mName;
      this.text.setText(v);
    }
    if ((dirtyFlags & 0x2L) != 0) {
      android.view.View.OnClickListener v = mOnClick;
      // The listener goes on the root view, so the whole row reacts to clicks. A null listener is
      // passed through as is.
      getRoot().setOnClickListener(v);
    }
  }
}
