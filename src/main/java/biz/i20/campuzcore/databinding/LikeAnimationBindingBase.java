/*
 * Declares the views of the like animation layout as public final fields and a nullable
 * SynopsisCreateComponent for a subclass to bind. A subclass constructor finds the 17 views and
 * passes them in one call. From then on the base only keeps the references. setComponent is
 * abstract, so storing the component and reacting to it belong to the subclass.
 */
package biz.i20.campuzcore.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;

import biz.i20.campuzcore.ng.engine.component.createsynopsiscomponent.SynopsisCreateComponent;
import biz.i20.campuzcore.ui.widget.FireLikeView;

import com.airbnb.lottie.LottieAnimationView;

import tyrantgit.widget.HeartLayout;

/**
 * Binding of layout like_animation as the code uses it; LikeAnimationBinding binds its views and the
 * component that its expressions read.
 */
public abstract class LikeAnimationBindingBase extends ViewDataBinding {

    /**
     * Each view field is fixed at construction, so callers may cache these references for the
     * binding's lifetime.
     */
    public final LottieAnimationView activeAnimation;
    public final LinearLayout likeContainer;
    public final View likeButton;
    public final LottieAnimationView cooldownAnimation;
    public final LottieAnimationView disabledAnimation;
    public final Guideline guideline;
    public final HeartLayout heartLeft;
    public final HeartLayout heartRight;
    public final FireLikeView likeLeft;
    public final FireLikeView likeRight;
    public final Guideline likeTopConstraint;
    public final LottieAnimationView pushedAnimation;
    public final ConstraintLayout rootLayout;
    public final TextView countText;
    public final ProgressBar cooldownProgress;
    public final TextView leftText;
    public final TextView rightText;

    /**
     * Null until a subclass's setComponent stores a value. Protected so that code can read it when
     * binding.
     */
    @Nullable
    protected SynopsisCreateComponent component;

    /**
     * localFieldCount goes to ViewDataBinding, which sizes its slots for observed fields. Each
     * view argument is then stored exactly as given, with no null check, so a subclass must pass
     * views that match the layout.
     */
    protected LikeAnimationBindingBase(Object bindingComponent, View root, int localFieldCount,
            LottieAnimationView activeAnimation, LinearLayout likeContainer, View likeButton,
            LottieAnimationView cooldownAnimation, LottieAnimationView disabledAnimation, Guideline guideline,
            HeartLayout heartLeft, HeartLayout heartRight, FireLikeView likeLeft, FireLikeView likeRight,
            Guideline likeTopConstraint, LottieAnimationView pushedAnimation, ConstraintLayout rootLayout,
            TextView countText, ProgressBar cooldownProgress, TextView leftText, TextView rightText) {
        super(bindingComponent, root, localFieldCount);
        this.activeAnimation = activeAnimation;
        this.likeContainer = likeContainer;
        this.likeButton = likeButton;
        this.cooldownAnimation = cooldownAnimation;
        this.disabledAnimation = disabledAnimation;
        this.guideline = guideline;
        this.heartLeft = heartLeft;
        this.heartRight = heartRight;
        this.likeLeft = likeLeft;
        this.likeRight = likeRight;
        this.likeTopConstraint = likeTopConstraint;
        this.pushedAnimation = pushedAnimation;
        this.rootLayout = rootLayout;
        this.countText = countText;
        this.cooldownProgress = cooldownProgress;
        this.leftText = leftText;
        this.rightText = rightText;
    }

    /**
     * Takes null as well as a component; the base leaves it to the subclass to store the value and
     * to decide what a change does to the views.
     */
    public abstract void setComponent(@Nullable SynopsisCreateComponent component);
}
