/*
 * Finds a dialog shell's title text and the FrameLayout that receives its content by id, and
 * exposes both for the caller to fill. There are no variables; the one dirty flag only tracks
 * whether the rebind queued at construction has run.
 */
package biz.i20.campuzcore.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import biz.i20.campuzcore.BR;
import biz.i20.campuzcore.R;

/**
 * Binding of layout dialog_container: finds its views by id.
 */
public class DialogContainerBinding extends ViewDataBinding {

  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  private static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.title, 1);
    // The constructor reads slot 2 as a FrameLayout, so the view with this id must be one.
    sViewsWithIds.put(R.id.content, 2);
  }

  public final android.widget.TextView title;
  public final android.widget.FrameLayout content;
  private long mDirtyFlags = -1L;

  public DialogContainerBinding(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }

  private DialogContainerBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    this.title = (android.widget.TextView) bindings[1];
    this.content = (android.widget.FrameLayout) bindings[2];
    setRootTag(root);
    invalidateAll();
  }

  public static DialogContainerBinding bind(View view, DataBindingComponent bindingComponent) {
    // Creates the binding around a view that is already inflated; no layout is inflated here.
    return new DialogContainerBinding(bindingComponent, view);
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
    // No variable ids exist, so the generic setter always reports false.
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
      // Clears the flags so hasPendingBindings turns false; a rebind changes neither view.
      mDirtyFlags = 0;
    }
  }
}
