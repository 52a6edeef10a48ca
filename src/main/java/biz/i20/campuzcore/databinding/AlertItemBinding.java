/*
 * Binds the alert view to its icon, text, action container and action arrow, all found by id, with
 * a dirty flag marking when a bind pass is due. bind wraps an already inflated view, since no
 * inflate helper is offered. invalidateAll sets the flag, hasPendingBindings reads it and
 * executeBindings clears it, each under the instance lock; no variable is accepted and a pass
 * changes no view.
 */
package biz.i20.campuzcore.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import biz.i20.campuzcore.BR;
import biz.i20.campuzcore.R;

/**
 * Binding of layout view_alert: finds its views by id.
 */
public class AlertItemBinding extends ViewDataBinding {

  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  private static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.icon, 1);
    sViewsWithIds.put(R.id.text, 2);
    sViewsWithIds.put(R.id.action, 3);
    sViewsWithIds.put(R.id.action_arrow, 4);
  }

  public final android.widget.ImageView icon;
  public final android.widget.TextView text;
  public final android.widget.LinearLayout action;
  public final android.widget.ImageView actionArrow;
  /**
   * Starts at minus one, so pending work is reported before the first pass.
   */
  private long mDirtyFlags = -1L;

  public AlertItemBinding(DataBindingComponent bindingComponent, View root) {
    // Five slots: the four ids map to 1 to 4, and slot 0 is not read here.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
  }

  private AlertItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    this.icon = (android.widget.ImageView) bindings[1];
    this.text = (android.widget.TextView) bindings[2];
    this.action = (android.widget.LinearLayout) bindings[3];
    this.actionArrow = (android.widget.ImageView) bindings[4];
    setRootTag(root);
    invalidateAll();
  }

  public static AlertItemBinding bind(View view, DataBindingComponent bindingComponent) {
    // The views under the mapped ids must have the cast types, or the constructor throws
    // ClassCastException.
    return new AlertItemBinding(bindingComponent, view);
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
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
  }
}
