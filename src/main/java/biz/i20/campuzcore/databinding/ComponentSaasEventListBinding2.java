/*
 * Binds the saas event list layout to its views and to two included layouts, the search bar and
 * the progress item, and tracks whether a rebind is due. The constructor maps views by id, wraps
 * two of them in their own bindings, then marks everything dirty. setComponent sets the single
 * dirty bit and asks for a rebind. executeBindings clears that bit and runs the included bindings
 * in turn.
 */
package biz.i20.campuzcore.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import biz.i20.campuzcore.BR;
import biz.i20.campuzcore.R;

/**
 * Binding of layout component_saas_event_list: finds its views by id.
 */
public class ComponentSaasEventListBinding2 extends ComponentSaasEventListBinding {

  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  private static final SparseIntArray sViewsWithIds;
  static {
    // Ids map to slots 1 to 5 of the array that mapBindings fills; slot 0 is the root, hence the
    // size 6 passed below.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.gap, 1);
    sViewsWithIds.put(R.id.swipe_refresh, 2);
    sViewsWithIds.put(R.id.list, 3);
    sViewsWithIds.put(R.id.search_bar, 4);
    sViewsWithIds.put(R.id.progress_bar, 5);
  }

  /**
   * Starts with all bits set; the constructor's invalidateAll narrows it to 0x1. A trace: 0x1
   * after construction, 0 after executeBindings, and 0x1 again after setComponent.
   */
  private long mDirtyFlags = -1L;

  public ComponentSaasEventListBinding2(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
  }

  private ComponentSaasEventListBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The views in slots 4 and 5 are the roots of included layouts, so each is wrapped in its own
    // binding instead of being kept as a plain view.
    super(bindingComponent, root, 0, (android.view.View) bindings[1], (androidx.swiperefreshlayout.widget.SwipeRefreshLayout) bindings[2], (androidx.recyclerview.widget.RecyclerView) bindings[3], ComponentSaasEventListSearchBarBinding.bind((android.view.View) bindings[4], bindingComponent), ItemProgressBinding.bind((android.view.View) bindings[5], bindingComponent));
    setRootTag(root);
    invalidateAll();
  }

  public static ComponentSaasEventListBinding2 bind(View view, DataBindingComponent bindingComponent) {
    return new ComponentSaasEventListBinding2(bindingComponent, view);
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      mDirtyFlags = 0x1L;
    }
    searchBar.invalidateAll();
    progressBar.invalidateAll();
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    // Pending work in either included binding counts, so a caller waiting on this binding also
    // waits for them.
    if (searchBar.hasPendingBindings()) {
      return true;
    }
    if (progressBar.hasPendingBindings()) {
      return true;
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    if (BR.component == variableId) {
      setComponent((biz.i20.campuzcore.instance.component.InstanceListComponent) variable);
      return true;
    }
    return false;
  }

  @Override
  public void setComponent(biz.i20.campuzcore.instance.component.InstanceListComponent component) {
    this.mComponent = component;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(BR.component);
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
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    executeBindingsOn(searchBar);
    executeBindingsOn(progressBar);
  }
}
