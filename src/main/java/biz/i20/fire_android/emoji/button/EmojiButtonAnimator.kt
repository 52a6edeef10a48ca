/*
 * Turns a press-and-hold button into an emoji picker. Touch actions on the button go to a subclass
 * hook, and the subclass reports the resulting states back through setState, setListState and
 * updateEmojiState. setEmojis builds a FloatingActionMenu around the button on its first call,
 * with one ImageView and one shake animator per slot, and on every call reloads the images and
 * hides unused slots. The maps keyed by slot index share that index, so a slot's emoji, view and
 * animator line up. Until setEmojis has run, the emoji methods find no menu or views and do
 * nothing.
 */
package biz.i20.fire_android.emoji.button

import com.oguzdev.circularfloatingactionmenu.library.FloatingActionMenu
import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.app.Activity
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.core.content.ContextCompat

import app.subscription.Trackable
import app.subscription.addTo

import biz.i20.fire_android.R.drawable as AppResources
import biz.i20.fire_android.R.color as FireColors
import biz.i20.fire_android.R.dimen as FireDimenIds
import biz.i20.fire_android.animation.emoji.EmojiAnimationHandler
import biz.i20.fire_android.config.toggle.FeatureToggle
import biz.i20.fire_android.emoji.EmojiData
import biz.i20.fire_android.emoji.presenter.EmojiInteractorContract
import biz.i20.fire_android.widget.circleanimationshadow.CircleAnimationBackground
import biz.i20.fire_android.widget.ripplebackground.RippleBackground

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.daimajia.easing.Glider
import com.daimajia.easing.Skill
import com.jakewharton.rxbinding3.view.touches


import timber.log.Timber

import java.util.concurrent.TimeUnit

import kotlin.math.cos
import kotlin.math.sin

abstract class EmojiButtonAnimator(
    private val activity: Activity,
    private val idleAnimation: RippleBackground,
    private val rippleAnimationPushContainer: ViewGroup,
    private val animationShowEmoji: CircleAnimationBackground,
    private val button: View,
    private val btnOverlay: View,
    private val rxTrackable: Trackable
) {
    /**
     * Null until the first setEmojis call builds it, so showEmoji quietly does nothing before
     * then.
     */
    private var circleMenu: FloatingActionMenu? = null
    /**
     * Assigned in the same branch that builds circleMenu, so it is set once any emoji view exists.
     */
    private lateinit var buttonEmojiAnimationHandler: EmojiAnimationHandler

    /**
     * One shake animator per slot index, started and ended together by startEmojiShakeAnimations.
     */
    private val animators = HashMap<Int, Animator>()
    /**
     * The emoji currently shown in each slot, replaced on every setEmojis call.
     */
    private val emojiTagsMap = HashMap<Int, EmojiData>()
    /**
     * Slot views, created once and reused for every later emoji list.
     */
    private val emojiViewsByPosition = HashMap<Int, ImageView>()
    /**
     * Cache for findEmojiView, cleared on each setEmojis call because tags may move to other
     * slots.
     */
    private val emojiViewsByTag = HashMap<String, View>()

    /**
     * Built on first use and reused, so every PUSHED state runs the same instance, shrinking the
     * button and the ripple together.
     */
    private val pushedTransition by lazy {
        ScaleTransition.to(button, 0.6f)
                .with(ScaleTransition.to(idleAnimation, 0.6f))
    }
    /**
     * Shared by the IDLE, CLICKED, DISABLED, SELECT_EMOJI and SHOWING paths to bring both views
     * back to full scale.
     */
    private val restTransition by lazy {
        ScaleTransition.to(button, 1f, 100)
                .with(ScaleTransition.to(idleAnimation, 1f, 100))
    }

    /**
     * Receives raw MotionEvent action codes from the button, and only while it is enabled.
     */
    abstract fun buttonMotionEventUpdated(action: Int)
    abstract fun emojiPushed(emojiData: EmojiData)
    /**
     * inside is true for ACTION_UP on the icon and false when a later event lands outside the icon
     * bounds.
     */
    abstract fun emojiReleased(emojiData: EmojiData, inside: Boolean)

    init {
        // distinctUntilChanged collapses repeated actions, so DOWN, MOVE, MOVE, MOVE, UP reaches
        // onButtonTouch as DOWN, MOVE, UP.
        button.touches()
                .map { it.action }
                .distinctUntilChanged()
                .subscribe(this::onButtonTouch, Timber::e)
                .addTo(rxTrackable)
    }

    private fun onButtonTouch(it: Int) {
        if (button.isEnabled) {
            buttonMotionEventUpdated(it)
        }
    }

    private fun showEmoji(show: Boolean = true) {
        // Exceptions from the menu's open or close are logged here and not rethrown to the caller.
        try {
            circleMenu?.let { menu ->
                if (show) {
                    if (!menu.isOpen) {
                        menu.open(true)
                    }
                } else {
                    if (menu.isOpen) {
                        menu.close(true)
                    }
                }
            }
        } catch (e: Exception) {
            Timber.e(e)
        }
    }

    fun setState(state: EmojiInteractorContract.EmojiButtonAction) {
        Timber.d("State: $state")
        // Every state re-enables the button first, so only DISABLED leaves it disabled and shows
        // the overlay.
        enableButton()
        when (state) {
            EmojiInteractorContract.EmojiButtonAction.IDLE -> playIdleAnimations()
            EmojiInteractorContract.EmojiButtonAction.PUSHED -> playPushedAnimations()
            EmojiInteractorContract.EmojiButtonAction.CLICKED -> playClickedAnimations()
            EmojiInteractorContract.EmojiButtonAction.DISABLED -> {
                disableButton()
                animationShowEmoji.show()
                restTransition.start()
            }
            EmojiInteractorContract.EmojiButtonAction.SELECT_EMOJI -> playSelectAnimations()
        }
    }

    private fun playClickedAnimations() {
        // Each click adds a fresh temporary circle view to rippleAnimationPushContainer; its
        // listener removes the view again.
        createRippleAnimator().start()
        idleAnimation.stopRipple()
        animationShowEmoji.show()
        restTransition.start()
    }

    private fun startEmojiShakeAnimations(show: Boolean = true) {
        if (show) {
            // start restarts every slot's shake together, and end jumps each one to its final
            // values.
            animators.values.forEach {
                it.start()
            }
        } else {
            animators.values.forEach {
                it.end()
            }
        }
    }

    private fun playIdleAnimations() {
        idleAnimation.startRipple()
        animationShowEmoji.show()
        restTransition.start()
    }

    private fun playPushedAnimations() {
        pushedTransition.start()
    }

    private fun playSelectAnimations() {
        idleAnimation.stopRipple()
        animationShowEmoji.hide()
        restTransition.start()
    }


    fun setEmojis(emojiList: List<EmojiData>) {
        emojiTagsMap.clear()
        emojiViewsByTag.clear()
        // The menu and its slot views are built only once, so the size of the first list fixes the
        // slot count.
        if (circleMenu == null) {
            buttonEmojiAnimationHandler = EmojiAnimationHandler()
            val builder =
                    FloatingActionMenu.Builder(activity)
                            .attachTo(button)
                            .setStartAngle(210)
                            .setEndAngle(330)
                            .setRadius(
                                    activity
                                            .resources
                                            .getDimensionPixelSize(FireDimenIds.emoji_circle_radius)
                            )
                            .setAnimationHandler(buttonEmojiAnimationHandler)
            // views are created lazily, one per emoji slot, while being added to the circle
            emojiList
                    .indices
                    .asSequence()
                    .map(this::getEmoji)
                    .forEachIndexed { index, view ->
                        builder.addSubActionView(view)
                        // For five slots, indices 0 to 4 give shake angles 210, 240, 270, 300 and
                        // 330, so the last one reaches the menu's end angle.
                        animators[index] =
                                createEmojiAnimator(
                                        view,
                                        210 + index * 30
                                )
                        emojiViewsByPosition[index] = view
                    }
            // Building the menu only after every view is added gives it the full set of slots.
            circleMenu = builder.build()
        }

        emojiList.forEachIndexed { index, it ->
            emojiTagsMap[index] = it
            val options =
                    RequestOptions()
                            .placeholder(AppResources.ic_user_label_mine)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .fitCenter()
            // The placeholder shows while Glide loads pictureUri, and the disk cache lets repeated
            // lists reuse the loaded images.
            Glide.with(activity).load(it.pictureUri).apply(options).into(emojiViewsByPosition[index]!!)
        }

        // All slots are made visible first so that a longer list than the previous one shows its
        // slots again.
        emojiViewsByPosition.values.forEach {
            it.visibility = View.VISIBLE
        }
        // hide the slots that have no emoji in the current list
        for (i in emojiList.size until emojiViewsByPosition.size) {
            // With 5 slots and a 3-item list, slots 3 and 4 are set to GONE.
            emojiViewsByPosition[i]?.visibility = View.GONE
        }
    }

    /**
     * emojiId is the slot index. emojiTagsMap is read at event time, so after a new list the same
     * view reports the new emoji.
     */
    private fun getEmoji(emojiId: Int): ImageView {
        return ImageView(activity).apply {
            val size =
                    activity
                            .resources
                            .getDimensionPixelSize(FireDimenIds.emoji_circle_size)
            layoutParams = ViewGroup.LayoutParams(size, size)
            touches()
                    .subscribe(
                            { event ->
                                val action = event.action
                                when (action) {
                                    MotionEvent.ACTION_DOWN ->
                                        emojiTagsMap[emojiId]?.let { emojiPushed(it) }
                                    MotionEvent.ACTION_UP ->
                                        emojiTagsMap[emojiId]?.let { emojiReleased(it, true) }
                                    else -> {
                                        // release when the finger leaves the icon bounds
                                        val hitRect =
                                                Rect(left, top, right, bottom)
                                        // left and top are in parent coordinates while event.x and
                                        // event.y are relative to the view, so they are added
                                        // together. With left 100, width 48 and x 60, the point
                                        // 160 falls outside [100, 148), which counts as a miss.
                                        val hit =
                                                hitRect.contains(left + event.x.toInt(), top + event.y.toInt())
                                        // This can fire on every later event outside the icon,
                                        // including ACTION_CANCEL, so emojiReleased may be called
                                        // more than once.
                                        if (!hit) {
                                            emojiTagsMap[emojiId]?.let {
                                                emojiReleased(it, false)
                                            }
                                        }
                                    }
                                }
                            },
                            Timber::e
                    )
                    .addTo(
                            rxTrackable
                    )
        }
    }

    // moves the view out along the given angle and back while rotating it
    private fun createEmojiAnimator(view: View, angle: Int): Animator {
        val set = AnimatorSet()

        val circleSet = AnimatorSet()
        // Every part of the shake fits inside this one delay value from EmojiInteractorContract.
        val duration =
                EmojiInteractorContract.animationDelay
        val translation =
                activity
                        .resources
                        .getDimension(FireDimenIds.emoji_circle_animation_translation)
        // On screen y grows downward, so at 270 degrees cos is 0 and sin is -1, giving x = 0 and y
        // = -translation, a move straight up.
        val radians = Math.toRadians(angle.toDouble())
        val x =
                (translation * cos(radians)).toFloat()
        val y = (translation * sin(radians)).toFloat()
        val transY = ObjectAnimator.ofFloat(view, View.TRANSLATION_Y, 0f, y)
        val transX = ObjectAnimator.ofFloat(view, View.TRANSLATION_X, 0f, x)
        val glidedX = Glider.glide(
                Skill.ExpoEaseOut,
                duration.toFloat() / 2,
                transX
        )
                .apply {
                    // One reversed repeat makes each half-duration glide run out and back, so a
                    // round trip takes the full duration.
                    repeatCount = 1
                    repeatMode = ValueAnimator.REVERSE
                }
        val glidedY = Glider.glide(
                Skill.ExpoEaseOut,
                duration.toFloat() / 2,
                transY
        )
                .apply {
                    repeatCount = 1
                    this.repeatMode = ValueAnimator.REVERSE
                }

        circleSet.playTogether(glidedX, glidedY)
        // Setting the set's duration overrides its children's, keeping the half-duration
        // out-and-back timing.
        circleSet.duration = duration / 2

        val circleAnim =
                ObjectAnimator.ofFloat(view, View.ROTATION, 0f, -45f, 45f, 0f).apply {
                    // The rotation runs over the full duration so it ends together with the
                    // translation round trip.
                    this.duration = duration
                }

        set.playTogether(circleSet, circleAnim)
        return set
    }

    private fun createFadeAnimator(view: View): Animator {
        // The negative value moves the view up. With one target value, ObjectAnimator starts from
        // the view's current translation and alpha.
        val transOffset =
                -activity.resources.getDimension(FireDimenIds.emoji_fade_animation_translation)
        val transAnim = ObjectAnimator.ofFloat(view, View.TRANSLATION_Y, transOffset)
        val alpha = ObjectAnimator.ofFloat(view, View.ALPHA, 0f)

        return AnimatorSet().apply {
            playTogether(transAnim, alpha)
            duration = 500
        }
    }

    private fun createRippleAnimator(): Animator {
        val rs = activity.resources
        val color =
                when {
                    // A color from an active FeatureToggle replaces the resource color.
                    FeatureToggle.isActive() ->
                        FeatureToggle.getRippleColor()
                    else ->
                        ContextCompat.getColor(
                                activity,
                                FireColors.fire_button_ripple
                        )
                }
        val maxRadius =
                rs.getDimension(FireDimenIds.fire_button_click_ripple_radius)
        val duration = TimeUnit.SECONDS.toMillis(1)

        val paint = Paint()
        paint.isAntiAlias = true
        paint.style = Paint.Style.FILL
        paint.color = color
        // The view's side is twice maxRadius, so EmojiCircleView draws a circle of radius
        // maxRadius. With maxRadius 50px the view is 100px and the circle radius 50px, growing to
        // 100px at scale 2.
        val width = (maxRadius * 2).toInt()
        val params = FrameLayout.LayoutParams(width, width)
        // The layout params are FrameLayout params with CENTER gravity, which centers the ripple
        // in rippleAnimationPushContainer.
        params.gravity = Gravity.CENTER
        val animatorSet = AnimatorSet()
        animatorSet.duration = duration
        animatorSet.interpolator = AccelerateDecelerateInterpolator()

        val animators = ArrayList<Animator>()
        val circleView = EmojiCircleView(activity, paint)
        rippleAnimationPushContainer.addView(circleView, params)
        run {
            animators.add(ObjectAnimator.ofFloat(circleView, View.SCALE_X, 1.0f, 2f))
            animators.add(ObjectAnimator.ofFloat(circleView, View.SCALE_Y, 1.0f, 2f))
            // The fade to 0 runs with the doubling scale, so the ripple vanishes as it reaches
            // full size.
            animators.add(ObjectAnimator.ofFloat(circleView, View.ALPHA, 1f, 0f))
        }

        animatorSet.playTogether(animators)
        // the temporary ripple view is removed once the animation is over
        animatorSet.addListener(
                object : Animator.AnimatorListener {
                    override fun onAnimationRepeat(animation: Animator?) {}
                    override fun onAnimationStart(animation: Animator?) {}
                    // The view is also removed on cancel, so an interrupted ripple leaves no view
                    // behind.
                    override fun onAnimationCancel(animation: Animator) {
                        rippleAnimationPushContainer.removeView(circleView)
                    }
                    override fun onAnimationEnd(animation: Animator) {
                        rippleAnimationPushContainer.removeView(circleView)
                    }
                }
        )

        return animatorSet
    }

    private fun createScaleAnimator(view: View, scaleUp: Boolean): Animator {
        // Both target values start from the current scale, and BackEaseOut over 200ms overshoots
        // slightly before settling.
        val scale = if (scaleUp) 1.3f else 1f
        val scaleX = ObjectAnimator.ofFloat(view, View.SCALE_X, scale)
        val scaleY = ObjectAnimator.ofFloat(view, View.SCALE_Y, scale)
        return AnimatorSet().apply {
            playTogether(
                    Glider.glide(
                            Skill.BackEaseOut,
                            200f,
                            scaleX
                    ),
                    Glider.glide(
                            Skill.BackEaseOut,
                            200f,
                            scaleY
                    )
            )
        }
    }

    fun setListState(listState: EmojiInteractorContract.EmojiListState) {
        // Posted to the UI thread because the menu and animators must be touched there.
        activity.runOnUiThread {
            when (listState) {
                EmojiInteractorContract.EmojiListState.SHOWING -> {
                    startEmojiShakeAnimations(false)
                    // Shakes stop first. Opening the circle is passed to restTransition.start,
                    // tying it to that transition.
                    restTransition.start(this::showEmojiCircle)
                }
                EmojiInteractorContract.EmojiListState.MARKED -> {
                    startEmojiShakeAnimations()
                }
                else -> {
                    // Every other list state stops the shakes and closes the menu.
                    startEmojiShakeAnimations(false)
                    showEmoji(false)
                }
            }
        }
    }

    private fun showEmojiCircle() {
        showEmoji()
    }

    fun updateEmojiState(
        emojiTag: String,
        state: EmojiInteractorContract.EmojiState
    ) {
        // An unknown tag, or a call before setEmojis, yields null and the update is skipped.
        val emojiView: View? = findEmojiView(emojiTag)

        emojiView?.let {
            when (state) {
                EmojiInteractorContract.EmojiState.SELECTED -> createScaleAnimator(it, true).start()
                EmojiInteractorContract.EmojiState.UNSELECTED ->
                    createScaleAnimator(it, false).start()
                EmojiInteractorContract.EmojiState.CLICKED -> {
                    // A found view means setEmojis has run, so the lateinit handler is already set
                    // here.
                    buttonEmojiAnimationHandler.onEmojiClickStart(it)
                    createFadeAnimator(it)
                            .apply {
                                addListener(
                                        object : Animator.AnimatorListener {
                                            override fun onAnimationRepeat(animation: Animator?) {}
                                            override fun onAnimationStart(animation: Animator?) {}
                                            // The end hook runs on cancel as well as on end, so a
                                            // cancelled fade still ends the click.
                                            override fun onAnimationCancel(animation: Animator?) {
                                                buttonEmojiAnimationHandler.onEmojiClickEnd(it)
                                            }
                                            override fun onAnimationEnd(animation: Animator?) {
                                                buttonEmojiAnimationHandler.onEmojiClickEnd(it)
                                            }
                                        }
                                )
                            }.start()
                }
            }
        }
    }

    private fun findEmojiView(emojiTag: String): View? {
        //check cache and return cached view if found
        if (emojiViewsByTag.containsKey(emojiTag)) {
            return emojiViewsByTag[emojiTag]
        } else {
            // If several slots share a tag, the last slot in map iteration order wins the cache
            // entry.
            emojiTagsMap
                    .entries
                    .filter { it.value.emojiTag == emojiTag }
                    .associateBy({ it.key }, { it.value })
                    .forEach { (index, _) ->
                        emojiViewsByPosition[index]?.let { emojiViewsByTag[emojiTag] = it }
                    }
        }

        return emojiViewsByTag[emojiTag]
    }

    fun disableButton() {
        // The overlay is shown while the button is disabled, and onButtonTouch ignores touches in
        // this state.
        button.isEnabled = false
        btnOverlay.visibility = View.VISIBLE
    }

    fun enableButton() {
        // Called at the start of every setState, which hides the overlay again.
        button.isEnabled = true
        btnOverlay.visibility = View.GONE
    }

    /**
     * Draws a filled circle with the given paint, used as the temporary click ripple.
     */
    private class EmojiCircleView(context: Context, private val paint: Paint) : View(context) {
        init {
            visibility = VISIBLE
        }

        override fun onDraw(canvas: Canvas) {
            // The radius is half the shorter side and the center is (radius, radius), which
            // centers the circle in the square view the ripple creates.
            val radius = width.coerceAtMost(height) / 2
            canvas.drawCircle(radius.toFloat(), radius.toFloat(), radius.toFloat(), paint)
        }
    }
}
