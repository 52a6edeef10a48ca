/*
 * Gives the partial_date_interval_select layout a binding that holds a checkbox, a button and two
 * nested item bindings for the start and end rows. The constructor maps the views once, wraps the
 * two included roots in their own bindings and marks everything dirty. invalidateAll and
 * hasPendingBindings pass through to both nested bindings. executeBindings clears this binding's
 * flag and then runs the nested ones. The single variable, component, is stored by setComponent,
 * which raises the dirty bit and asks for a rebind; getComponent hands back the last value set, or
 * null before any call.
 */
package biz.i20.campuzcore.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import biz.i20.campuzcore.BR;
import biz.i20.campuzcore.R;

/**
 * Binding of layout partial_date_interval_select: finds its views by id.
 */
public class PartialDateIntervalSelectBinding extends ViewDataBinding {

  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  /**
   * Maps each layout id to its index in the array that mapBindings fills; the four ids use indexes
   * 1 to 4, so the size passed to mapBindings is 5.
   */
  private static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.all_day, 1);
    sViewsWithIds.put(R.id.add, 2);
    sViewsWithIds.put(R.id.start, 3);
    sViewsWithIds.put(R.id.end, 4);
  }

  public final android.widget.CheckBox allDay;
  public final android.widget.Button add;
  public final PartialDateIntervalItemBinding start;
  public final PartialDateIntervalItemBinding end;
  protected biz.i20.campuzcore.partials.DateIntervalSelect mComponent;
  /**
   * Starts at -1 (all bits set), so the binding counts as pending until invalidateAll narrows it
   * to the single bit 0x1.
   */
  private long mDirtyFlags = -1L;

  public PartialDateIntervalSelectBinding(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
  }

  private PartialDateIntervalSelectBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    this.allDay = (android.widget.CheckBox) bindings[1];
    this.add = (android.widget.Button) bindings[2];
    // start and end are included layouts, so their root views are wrapped in their own bindings
    // here rather than kept as plain views.
    this.start = PartialDateIntervalItemBinding.bind((View) bindings[3], bindingComponent);
    this.end = PartialDateIntervalItemBinding.bind((View) bindings[4], bindingComponent);
    setRootTag(root);
    invalidateAll();
  }

  public static PartialDateIntervalSelectBinding bind(View view, DataBindingComponent bindingComponent) {
    return new PartialDateIntervalSelectBinding(bindingComponent, view);
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      mDirtyFlags = 0x1L;
    }
    // Invalidation cascades to the nested bindings, so a full rebind also refreshes the start and
    // end rows.
    start.invalidateAll();
    end.invalidateAll();
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    // Pending work in either nested binding counts as pending for this one, even when this
    // binding's own flag is clear.
    if (start.hasPendingBindings()) {
      return true;
    }
    if (end.hasPendingBindings()) {
      return true;
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    // Returns true only for the component id and refuses every other id; a value of another type
    // fails the cast with ClassCastException.
    if (BR.component == variableId) {
      setComponent((biz.i20.campuzcore.partials.DateIntervalSelect) variable);
      return true;
    }
    return false;
  }

  public void setComponent(biz.i20.campuzcore.partials.DateIntervalSelect component) {
    this.mComponent = component;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(BR.component);
    super.requestRebind();
  }

  public biz.i20.campuzcore.partials.DateIntervalSelect getComponent() {
    return mComponent;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags;
    synchronized(this) {
      // Flags are read and cleared under the lock, so a setter that runs during the pass sets its
      // bit again and schedules another pass instead of being lost.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    // executeBindingsOn runs each nested binding's pending work inside this pass, start before
    // end.
    executeBindingsOn(start);
    executeBindingsOn(end);
  }
}
