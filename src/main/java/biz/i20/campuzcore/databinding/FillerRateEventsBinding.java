package biz.i20.campuzcore.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import biz.i20.campuzcore.BR;
import biz.i20.campuzcore.R;

/**
 * Binding of layout filler_rate_events: finds its views by id.
 */
public class FillerRateEventsBinding extends ViewDataBinding {

  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  private static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.rating_bar, 1);
    sViewsWithIds.put(R.id.label, 2);
    sViewsWithIds.put(R.id.rate_submit, 3);
    sViewsWithIds.put(R.id.rate_dismiss, 4);
  }

  public final android.widget.RatingBar ratingBar;
  public final android.widget.TextView label;
  public final android.widget.Button rateSubmit;
  public final android.widget.Button rateDismiss;
  private long mDirtyFlags = -1L;

  public FillerRateEventsBinding(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
  }

  private FillerRateEventsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    this.ratingBar = (android.widget.RatingBar) bindings[1];
    this.label = (android.widget.TextView) bindings[2];
    this.rateSubmit = (android.widget.Button) bindings[3];
    this.rateDismiss = (android.widget.Button) bindings[4];
    setRootTag(root);
    invalidateAll();
  }

  public static FillerRateEventsBinding bind(View view, DataBindingComponent bindingComponent) {
    return new FillerRateEventsBinding(bindingComponent, view);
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
