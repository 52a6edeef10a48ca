/*
 * Finds the status text and the will-go, will-not-go and cancel buttons of layout
 * partial_meeting_actions and holds a MeetingActionsPartial. setPartial or invalidateAll set bit
 * 0x1 and schedule a rebind. Each pass clears the flags and, when a partial is set, points the
 * three buttons at it: will-go calls accept and the other two call reject.
 */
package biz.i20.campuzcore.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import biz.i20.campuzcore.BR;
import biz.i20.campuzcore.R;

/**
 * Binding of layout partial_meeting_actions: finds its views by id.
 */
public class PartialMeetingActionsBinding extends ViewDataBinding {

  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  private static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.status, 1);
    sViewsWithIds.put(R.id.will_go, 2);
    sViewsWithIds.put(R.id.will_not_go, 3);
    sViewsWithIds.put(R.id.cancel, 4);
  }

  public final android.widget.TextView status;
  public final android.widget.Button willGo;
  public final android.widget.Button willNotGo;
  public final android.widget.Button cancel;
  protected biz.i20.campuzcore.partials.MeetingActionsPartial mPartial;
  private long mDirtyFlags = -1L;

  public PartialMeetingActionsBinding(DataBindingComponent bindingComponent, View root) {
    // Five slots: the root plus the four views with ids, read back at indices 1 to 4.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
  }

  private PartialMeetingActionsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    this.status = (android.widget.TextView) bindings[1];
    this.willGo = (android.widget.Button) bindings[2];
    this.willNotGo = (android.widget.Button) bindings[3];
    this.cancel = (android.widget.Button) bindings[4];
    setRootTag(root);
    invalidateAll();
  }

  public static PartialMeetingActionsBinding bind(View view, DataBindingComponent bindingComponent) {
    return new PartialMeetingActionsBinding(bindingComponent, view);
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
    if (BR.partial == variableId) {
      setPartial((biz.i20.campuzcore.partials.MeetingActionsPartial) variable);
      return true;
    }
    return false;
  }

  public void setPartial(biz.i20.campuzcore.partials.MeetingActionsPartial partial) {
    this.mPartial = partial;
    // Marked under the lock before notifying observers and requesting the rebind, so the pass that
    // follows sees the bit set.
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(BR.partial);
    super.requestRebind();
  }

  public biz.i20.campuzcore.partials.MeetingActionsPartial getPartial() {
    return mPartial;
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
      // The flags are reset before the listeners are built, so a setPartial arriving during this
      // pass schedules another one.
      mDirtyFlags = 0;
    }
    // Held in a final local so the lambdas capture the partial of this pass; later changes to
    // mPartial reach the buttons only on the next pass.
    final biz.i20.campuzcore.partials.MeetingActionsPartial partial = mPartial;
    // With no partial the pass returns early and the buttons keep any listeners from earlier
    // passes, so setting the partial to null does not detach them.
    if (partial == null) return;
    // Listeners are set on every pass regardless of which flag bits were dirty, so each rebind
    // replaces them with ones bound to the current partial.
    willGo.setOnClickListener(v -> partial.accept());
    willNotGo.setOnClickListener(v -> partial.reject());
    cancel.setOnClickListener(v -> partial.reject());
  }
}
