/*
 * Exposes the avatar image and the full-name, name, position and profession text views of a
 * participant item as public fields. mapBindings finds these views by id and places them in a
 * six-slot array. The static bind wraps an already inflated view through the public constructor.
 * No variables are accepted and a binding pass only clears the dirty flag, so callers fill the
 * views themselves.
 */
package biz.i20.campuzcore.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import biz.i20.campuzcore.BR;
import biz.i20.campuzcore.R;

/**
 * Binding of layout partial_component_meeting_participant_item: finds its views by id.
 */
public class PartialComponentMeetingParticipantItemBinding extends ViewDataBinding {

  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  private static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    // Slots follow this order: avatar 1, full_name 2, name 3, position 4, profession 5. Slot 0 is
    // the root, hence the count 6.
    sViewsWithIds.put(R.id.avatar, 1);
    sViewsWithIds.put(R.id.full_name, 2);
    sViewsWithIds.put(R.id.name, 3);
    sViewsWithIds.put(R.id.position, 4);
    sViewsWithIds.put(R.id.profession, 5);
  }

  public final android.widget.ImageView avatar;
  public final android.widget.TextView fullName;
  public final android.widget.TextView name;
  public final android.widget.TextView position;
  public final android.widget.TextView profession;
  /**
   * Starts at -1L, becomes 0x1 after the constructor's invalidateAll, and becomes 0 after each
   * executeBindings.
   */
  private long mDirtyFlags = -1L;

  public PartialComponentMeetingParticipantItemBinding(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
  }

  private PartialComponentMeetingParticipantItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    // A view of another type at one of these ids throws ClassCastException, while an id absent
    // under the root leaves its field null.
    this.avatar = (android.widget.ImageView) bindings[1];
    this.fullName = (android.widget.TextView) bindings[2];
    this.name = (android.widget.TextView) bindings[3];
    this.position = (android.widget.TextView) bindings[4];
    this.profession = (android.widget.TextView) bindings[5];
    setRootTag(root);
    invalidateAll();
  }

  public static PartialComponentMeetingParticipantItemBinding bind(View view, DataBindingComponent bindingComponent) {
    // The ids are looked up among the given view and its descendants, so the view passed in must
    // be the root of this item's layout.
    return new PartialComponentMeetingParticipantItemBinding(bindingComponent, view);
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
    // No variables are declared, so every id is refused.
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags;
    synchronized(this) {
      // The flags are read and cleared under one lock, so an invalidateAll that arrives during the
      // pass sets 0x1 again and is picked up by the next pass.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
  }
}
