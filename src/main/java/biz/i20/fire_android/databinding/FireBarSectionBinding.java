/*
 * Exposes the fire bar section's views and its included header binding as final fields, set once
 * through the protected constructor. It declares no variable and no setViewModel.
 */
package biz.i20.fire_android.databinding;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import biz.i20.fire_android.widget.firegram.FireBar;
import biz.i20.fire_android.widget.firegram.labelbar.LabelContainer;
import biz.i20.fire_android.widget.firegram.scenebar.SceneBar;

public abstract class FireBarSectionBinding extends ViewDataBinding {
  public final FireBar firebar;

  public final ConstraintLayout sectionRoot;

  /**
   * This is a nested binding, not a view; its own bindings run when the section implementation
   * executes.
   */
  public final PartialFiregramHeaderBinding header;

  public final LabelContainer labelContainer;

  public final SceneBar labelBarProgress;

  protected FireBarSectionBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FireBar firebar, ConstraintLayout sectionRoot, PartialFiregramHeaderBinding header,
      LabelContainer labelContainer, SceneBar labelBarProgress) {
    super(_bindingComponent, _root, _localFieldCount);
    this.firebar = firebar;
    this.sectionRoot = sectionRoot;
    this.header = header;
    this.labelContainer = labelContainer;
    this.labelBarProgress = labelBarProgress;
  }
}
