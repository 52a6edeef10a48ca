/*
 * Binds the dates part of an instance: a divider view and two date parts, start and end, each held
 * as a nested binding inside a LinearLayout root. It has no variables. Its invalidateAll,
 * hasPendingBindings and executeBindings each pass the call on to both nested bindings, start
 * before end.
 */
package biz.i20.campuzcore.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import biz.i20.campuzcore.BR;
import biz.i20.campuzcore.R;

/**
 * Binding of layout component_instance_dates: finds its views by id.
 */
public class ComponentInstanceDatesBinding extends ViewDataBinding {

  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  private static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.time_divider, 1);
    sViewsWithIds.put(R.id.date_start, 2);
    sViewsWithIds.put(R.id.date_end, 3);
  }

  public final android.view.View timeDivider;
  public final DateItemBinding dateStart;
  public final DateItemBinding dateEnd;
  public final android.widget.LinearLayout dateWrapper;
  private long mDirtyFlags = -1L;

  public ComponentInstanceDatesBinding(DataBindingComponent bindingComponent, View root) {
    // Four slots: the root in 0 and the divider and two date views in 1 to 3.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }

  private ComponentInstanceDatesBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    this.timeDivider = (android.view.View) bindings[1];
    // Each date view is bound with ComponentInstanceTimePartBinding.bind and kept under its
    // DateItemBinding type.
    this.dateStart = ComponentInstanceTimePartBinding.bind((android.view.View) bindings[2], bindingComponent);
    this.dateEnd = ComponentInstanceTimePartBinding.bind((android.view.View) bindings[3], bindingComponent);
    // Slot 0 holds the root view, cast to LinearLayout.
    this.dateWrapper = (android.widget.LinearLayout) bindings[0];
    setRootTag(root);
    invalidateAll();
  }

  public static ComponentInstanceDatesBinding bind(View view, DataBindingComponent bindingComponent) {
    return new ComponentInstanceDatesBinding(bindingComponent, view);
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      mDirtyFlags = 0x1L;
    }
    dateStart.invalidateAll();
    dateEnd.invalidateAll();
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    // Checks its own flags first, then each date part in turn; any one with work makes the answer
    // true.
    if (dateStart.hasPendingBindings()) {
      return true;
    }
    if (dateEnd.hasPendingBindings()) {
      return true;
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags;
    // Clears this binding's flags under lock, then runs the start and end parts' passes in that
    // order.
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    executeBindingsOn(dateStart);
    executeBindingsOn(dateEnd);
  }
}
