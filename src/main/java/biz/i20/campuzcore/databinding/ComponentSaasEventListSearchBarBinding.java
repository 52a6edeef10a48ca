/*
 * Holds the search input, its progress bar and its icon from the search bar layout, with no
 * variables to bind. It keeps a single dirty bit: construction and invalidateAll set it, and
 * executeBindings clears it. The event list binding that includes this layout invalidates it and
 * runs it along with its own pass.
 */
package biz.i20.campuzcore.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import biz.i20.campuzcore.BR;
import biz.i20.campuzcore.R;

/**
 * Binding of layout component_saas_event_list_search_bar: finds its views by id.
 */
public class ComponentSaasEventListSearchBarBinding extends ViewDataBinding {

  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  private static final SparseIntArray sViewsWithIds;
  static {
    // Slots 1 to 3 of the mapped array; slot 0 holds the root, so the array size is 4.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.search_input, 1);
    sViewsWithIds.put(R.id.search_pb, 2);
    sViewsWithIds.put(R.id.search_icon, 3);
  }

  public final android.widget.EditText searchInput;
  public final android.widget.ProgressBar searchPb;
  public final android.widget.ImageView searchIcon;
  private long mDirtyFlags = -1L;

  public ComponentSaasEventListSearchBarBinding(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }

  private ComponentSaasEventListSearchBarBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    this.searchInput = (android.widget.EditText) bindings[1];
    this.searchPb = (android.widget.ProgressBar) bindings[2];
    this.searchIcon = (android.widget.ImageView) bindings[3];
    setRootTag(root);
    invalidateAll();
  }

  public static ComponentSaasEventListSearchBarBinding bind(View view, DataBindingComponent bindingComponent) {
    return new ComponentSaasEventListSearchBarBinding(bindingComponent, view);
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
    // No variable belongs to this layout, so every id is refused with false.
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags;
    // Reading and clearing under the lock means a flag set from another thread during a pass is
    // either seen now or kept for the next pass.
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
  }
}
