// Stand-in for HeartLayout 1.0.1 (tyrantgit.widget), not served here: each added heart floats up from the bottom
// centre, drifting sideways and fading out, and is removed when its animation ends.
package tyrantgit.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import java.util.Random;

/**
 * Rise is 90% of the layout's height, and sideways drift lands anywhere within a quarter of its
 * width either side; before the first layout pass, when both sizes are 0, each counts as 1 pixel,
 * so a heart barely moves.
 */
public class HeartLayout extends RelativeLayout {
  private static final long DURATION_MS = 3000;
  private final Random random = new Random();

  public HeartLayout(Context context) {
    super(context);
  }

  public HeartLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public HeartLayout(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  /** Adds a heart of the color, drawn from heartResId with borderResId over it. */
  public void addHeart(int color, int heartResId, int borderResId) {
    Drawable heart = getContext().getDrawable(heartResId).mutate();
    heart.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
    Drawable border = getContext().getDrawable(borderResId);
    ImageView view = new ImageView(getContext());
    view.setImageDrawable(new LayerDrawable(new Drawable[] {heart, border}));
    LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    params.addRule(ALIGN_PARENT_BOTTOM);
    params.addRule(CENTER_HORIZONTAL);
    addView(view, params);

    float rise = -Math.max(getHeight(), 1) * 0.9f;
    float drift = (random.nextFloat() - 0.5f) * Math.max(getWidth(), 1) * 0.5f;
    AnimatorSet set = new AnimatorSet();
    set.playTogether(
        ObjectAnimator.ofFloat(view, TRANSLATION_Y, 0f, rise),
        ObjectAnimator.ofFloat(view, TRANSLATION_X, 0f, drift),
        ObjectAnimator.ofFloat(view, ALPHA, 1f, 0f));
    set.setDuration(DURATION_MS);
    set.addListener(new AnimatorListenerAdapter() {
      @Override
      public void onAnimationEnd(Animator animation) {
        removeView(view);
      }
    });
    set.start();
  }
}
