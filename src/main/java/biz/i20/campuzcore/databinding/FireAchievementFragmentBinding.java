/*
 * Binding for an achievement screen with a close button, an image, a title and a subtitle. It maps
 * the four views by fixed index and keeps a one-bit dirty flag that invalidateAll sets and the
 * binding pass clears. The layout has no variables and the pass writes no view, so nothing here
 * sets the text, the image or the clicks.
 */
package biz.i20.campuzcore.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import biz.i20.campuzcore.BR;
import biz.i20.campuzcore.R;

/**
 * Binding of layout fire_achievement_fragment: finds its views by id.
 */
public class FireAchievementFragmentBinding extends ViewDataBinding {

  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  private static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.close_button, 1);
    sViewsWithIds.put(R.id.achievement_image, 2);
    sViewsWithIds.put(R.id.achievement_title, 3);
    // With index 0 taken by the root, these four ids need the five slots passed to mapBindings.
    sViewsWithIds.put(R.id.achievement_subtitle, 4);
  }

  public final android.widget.ImageView closeButton;
  public final android.widget.ImageView achievementImage;
  public final android.widget.TextView achievementTitle;
  public final android.widget.TextView achievementSubtitle;
  /**
   * All bits are set at first; the constructor's invalidateAll narrows the value to bit 0.
   */
  private long mDirtyFlags = -1L;

  public FireAchievementFragmentBinding(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
  }

  private FireAchievementFragmentBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    this.closeButton = (android.widget.ImageView) bindings[1];
    this.achievementImage = (android.widget.ImageView) bindings[2];
    this.achievementTitle = (android.widget.TextView) bindings[3];
    this.achievementSubtitle = (android.widget.TextView) bindings[4];
    setRootTag(root);
    invalidateAll();
  }

  public static FireAchievementFragmentBinding bind(View view, DataBindingComponent bindingComponent) {
    // Maps the given view afresh instead of returning a binding already tagged on it.
    return new FireAchievementFragmentBinding(bindingComponent, view);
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
    // This binding has no variables, so each id is refused.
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
      // Reading and clearing happen under one lock. Afterwards hasPendingBindings reports false
      // until the next invalidateAll.
      mDirtyFlags = 0;
    }
  }
}
