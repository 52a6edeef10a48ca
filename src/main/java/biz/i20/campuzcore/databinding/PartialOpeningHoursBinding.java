/*
 * Binds layout partial_opening_hours: a title, an arrow, a week container and seven included day
 * rows, each wrapped in its own DayRowBinding. Setting the OpeningHoursSection component or
 * calling invalidateAll sets bit 0x1 and schedules a rebind, and invalidateAll also invalidates
 * all seven rows. A pass rewires the title and arrow to call toggleWeek on the current component,
 * then runs the rows' pending bindings, and hasPendingBindings reports work when this binding or
 * any row has some.
 */
package biz.i20.campuzcore.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import biz.i20.campuzcore.BR;
import biz.i20.campuzcore.R;

/**
 * Binding of layout partial_opening_hours: finds its views by id.
 */
public class PartialOpeningHoursBinding extends ViewDataBinding {

  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  private static final SparseIntArray sViewsWithIds;
  static {
    // Ids map to slots 1 to 10 in the order the private constructor reads them back; the seven day
    // ids point at included layouts rather than plain views.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.title, 1);
    sViewsWithIds.put(R.id.monday, 2);
    sViewsWithIds.put(R.id.tuesday, 3);
    sViewsWithIds.put(R.id.wednesday, 4);
    sViewsWithIds.put(R.id.thursday, 5);
    sViewsWithIds.put(R.id.friday, 6);
    sViewsWithIds.put(R.id.saturday, 7);
    sViewsWithIds.put(R.id.sunday, 8);
    sViewsWithIds.put(R.id.arrow, 9);
    sViewsWithIds.put(R.id.week, 10);
  }

  public final android.widget.TextView title;
  public final DayRowBinding monday;
  public final DayRowBinding tuesday;
  public final DayRowBinding wednesday;
  public final DayRowBinding thursday;
  public final DayRowBinding friday;
  public final DayRowBinding saturday;
  public final DayRowBinding sunday;
  public final android.widget.ImageView arrow;
  public final android.widget.LinearLayout week;
  protected biz.i20.campuzcore.partials.OpeningHoursSection mComponent;
  private long mDirtyFlags = -1L;

  public PartialOpeningHoursBinding(DataBindingComponent bindingComponent, View root) {
    // Eleven slots: the root plus the ten ids above.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
  }

  private PartialOpeningHoursBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    this.title = (android.widget.TextView) bindings[1];
    // Each day row's mapped view is wrapped in its own binding here, so the rows exist before
    // invalidateAll below forwards to them.
    this.monday = DayRowBinding.bind((View) bindings[2], bindingComponent);
    this.tuesday = DayRowBinding.bind((View) bindings[3], bindingComponent);
    this.wednesday = DayRowBinding.bind((View) bindings[4], bindingComponent);
    this.thursday = DayRowBinding.bind((View) bindings[5], bindingComponent);
    this.friday = DayRowBinding.bind((View) bindings[6], bindingComponent);
    this.saturday = DayRowBinding.bind((View) bindings[7], bindingComponent);
    this.sunday = DayRowBinding.bind((View) bindings[8], bindingComponent);
    this.arrow = (android.widget.ImageView) bindings[9];
    this.week = (android.widget.LinearLayout) bindings[10];
    setRootTag(root);
    invalidateAll();
  }

  public static PartialOpeningHoursBinding bind(View view, DataBindingComponent bindingComponent) {
    return new PartialOpeningHoursBinding(bindingComponent, view);
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // Assigns 0x1 rather than ORing, dropping any earlier bits before the rows are invalidated
      // in turn.
      mDirtyFlags = 0x1L;
    }
    // Invalidating the rows too means a full refresh also rebuilds each day row, not only the
    // header listeners.
    monday.invalidateAll();
    tuesday.invalidateAll();
    wednesday.invalidateAll();
    thursday.invalidateAll();
    friday.invalidateAll();
    saturday.invalidateAll();
    sunday.invalidateAll();
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        // The own flags are checked first under the lock, then the rows in order Monday to Sunday;
        // the first row with pending work ends the check with true.
        return true;
      }
    }
    if (monday.hasPendingBindings()) {
      return true;
    }
    if (tuesday.hasPendingBindings()) {
      return true;
    }
    if (wednesday.hasPendingBindings()) {
      return true;
    }
    if (thursday.hasPendingBindings()) {
      return true;
    }
    if (friday.hasPendingBindings()) {
      return true;
    }
    if (saturday.hasPendingBindings()) {
      return true;
    }
    if (sunday.hasPendingBindings()) {
      return true;
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    if (BR.component == variableId) {
      setComponent((biz.i20.campuzcore.partials.OpeningHoursSection) variable);
      return true;
    }
    return false;
  }

  public void setComponent(biz.i20.campuzcore.partials.OpeningHoursSection component) {
    this.mComponent = component;
    synchronized(this) {
      // Only bit 0x1 is ever used, so a component change and a full invalidate lead to the same
      // work in the next pass.
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(BR.component);
    super.requestRebind();
  }

  public biz.i20.campuzcore.partials.OpeningHoursSection getComponent() {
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
      dirtyFlags = mDirtyFlags;
      // Copied and cleared together under the lock, so the bit test below uses the flags as they
      // stood when the pass began.
      mDirtyFlags = 0;
    }
    // The header toggles the week rows: the layout's click binding calls component.toggleWeek().
    final biz.i20.campuzcore.partials.OpeningHoursSection component = mComponent;
    // Listeners are rebuilt only when the bit was set; a pass started by a row alone leaves the
    // title and arrow listeners untouched.
    if ((dirtyFlags & 0x1L) != 0) {
      // One listener object is shared by title and arrow, so both toggle the same section; with a
      // null component both listeners are removed.
      View.OnClickListener toggle = component == null ? null : v -> component.toggleWeek();
      title.setOnClickListener(toggle);
      arrow.setOnClickListener(toggle);
    }
    // The day rows are bound after the header in the same pass, so their pending work finishes
    // before this pass returns.
    executeBindingsOn(monday);
    executeBindingsOn(tuesday);
    executeBindingsOn(wednesday);
    executeBindingsOn(thursday);
    executeBindingsOn(friday);
    executeBindingsOn(saturday);
    executeBindingsOn(sunday);
  }
}
