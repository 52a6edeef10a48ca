/*
 * Groups stateless helpers for views, the soft keyboard, system services and screen metrics into
 * one singleton. Several of them defer work. The delayed keyboard helpers use RxJava timers
 * observed on the main thread and keep no disposable, so a pending call cannot be cancelled, and
 * errors go to Timber. simulateTouch queues work on the view's message queue. Screen sizes come
 * from the window manager's default display, and the dp helpers divide pixels by display density.
 */
package ui.viewext

import android.annotation.SuppressLint
import android.app.Activity
import android.app.NotificationManager
import android.content.Context
import android.content.res.ColorStateList
import android.content.res.Resources
import android.content.res.TypedArray
import android.graphics.Color
import android.graphics.Point
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.Drawable
import android.graphics.drawable.RippleDrawable
import android.os.Build
import android.os.SystemClock
import android.os.VibrationEffect
import android.os.Vibrator
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.webkit.WebView
import android.widget.EditText
import android.widget.ImageView
import android.widget.Toast
import app.view.moveCursorToEnd
import app.view.setVisibleOrGone
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import timber.log.Timber

object FabHelper {

    fun measureHeight(v: View): Int {
        // Throws unless the parent is a ViewGroup, and a view with no parent fails here as well.
        val p = v.parent as ViewGroup
        // Width is fixed to the parent's current width and height is left unconstrained, so the
        // result is the height the view wants at that width. Before the parent is laid out, its
        // width is 0.
        v.measure(
            View.MeasureSpec.makeMeasureSpec(p.width, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        )
        return v.measuredHeight
    }

    // Runs the listener on the next layout pass only, then unregisters it
    fun addOneShotLayoutListener(view: View, listener: ViewTreeObserver.OnGlobalLayoutListener) {
        view.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                listener.onGlobalLayout()
                // Removes the wrapper rather than the given listener, because only the wrapper was
                // registered.
                removeGlobalLayoutListener(view, this)
            }
        })
    }

    fun removeGlobalLayoutListener(view: View, listener: ViewTreeObserver.OnGlobalLayoutListener) {
        view.viewTreeObserver.removeOnGlobalLayoutListener(listener)
    }

    fun setHeight(v: View, height: Int) {
        val layoutParams = v.layoutParams
        layoutParams.height = height
        // Reassigning the params is what makes the view request a new layout with the new height.
        v.layoutParams = layoutParams
    }


    /** Focuses the view and opens the soft keyboard on it without the usual delay. */
    fun showKeyboard(v: View) = focusWithKeyboardDelayed(v, 0L)

    fun focusWithKeyboardDelayed(v: View, delay: Long = 1000L) {
        // The timer fires off the main thread, and observeOn moves the focus and keyboard work
        // back onto it. With the default 1000 ms the keyboard appears a second later, and only if
        // requestFocus succeeds.
        Single.timer(delay, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        {
                            if (v.requestFocus()) {
                                val imm = v.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                                imm.showSoftInput(v, InputMethodManager.SHOW_FORCED)
                            }
                        },
                        { Timber.e(it) }
                )
    }

    fun toggleKeyboardFor(et: EditText) {
        val imm = et.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // The keyboard is toggled before focus is requested. The cursor moves to the end only for
        // non-blank text, so text made only of whitespace keeps its cursor where it was.
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0)
        et.requestFocus()
        if (et.text.toString().isNotBlank()) {
            et.moveCursorToEnd()
        }
    }

    fun showToastRes(ctx: Context, resId: Int) {
        val message = ctx.getString(resId)
        showToast(ctx, message)
    }

    fun showToast(ctx: Context, text: String) {
        Toast.makeText(ctx, text, Toast.LENGTH_SHORT).show()
    }

    fun toggleVisibility(view: View) {
        view.setVisibleOrGone(!view.isShown)
    }

    @SuppressLint("MissingPermission")
    fun vibrate(context: Context) {
        // Returns quietly when the service is missing or is not a Vibrator.
        val v = context.getSystemService(Context.VIBRATOR_SERVICE) as? Vibrator ?: return
        // API 26 and later take a VibrationEffect and older versions use the millisecond overload;
        // both vibrate for 200 ms.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            v.vibrate(VibrationEffect.createOneShot(200, VibrationEffect.DEFAULT_AMPLITUDE))
        } else {
            v.vibrate(200)
        }
    }

    fun tintImage(imageView: ImageView, color: Int) {
        imageView.setImageDrawable(tintDrawable(imageView.drawable, color))
    }

    fun tintDrawable(drawable: Drawable?, color: Int): Drawable? {
        if (drawable == null) {
            return drawable
        }
        // Mutating first keeps the colour filter off other drawables built from the same resource.
        // A null drawable is returned unchanged.
        drawable.mutate()
        drawable.colorFilter = PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP)
        return drawable
    }

    fun cancelNotification(ctx: Context, notifyId: Int) {
        val notificationManager = ctx.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        notificationManager.cancel(notifyId)
    }

    fun getDensity(ctx: Context): Float {
        return ctx.resources.displayMetrics.density
    }

    /**
     * Nothing happens until the result is subscribed. Then the view is disabled on the main
     * thread, the delay runs on a new thread, and the view is re-enabled back on the main thread.
     * For example, seconds = 3 keeps it disabled for about three seconds.
     */
    fun disableForSeconds(view: View, seconds: Int) : Observable<View> {
        val mainThread = AndroidSchedulers.mainThread()
        return Observable.just(view)
            .observeOn(mainThread)
            .doOnNext { v -> v.isEnabled = false }
            .observeOn(Schedulers.newThread())
            .delay(seconds.toLong(), TimeUnit.SECONDS)
            .observeOn(mainThread)
            .doOnNext { v -> v.isEnabled = true }
    }

    // Simulates a click in the middle of the view
    fun simulateTouch(vv: WebView) {
        val now = SystemClock.uptimeMillis()
        // width / 2.toFloat() divides by 2f, so a 300-pixel-wide view at left 20 gives x = 170.
        val x = vv.left + vv.width / 2.toFloat()
        val y = vv.top + vv.height / 2.toFloat()
        val startTime = now + 100
        val endTime= now + 100 * 2
        // The down event carries an event time 100 ms after its down time and the up event 200 ms
        // after. They are dispatched 100 ms and 200 ms after posting.
        val downEvent = MotionEvent.obtain(now, startTime, MotionEvent.ACTION_DOWN, x, y, 0)
        val upEvent = MotionEvent.obtain(startTime + 1, endTime, MotionEvent.ACTION_UP, x, y, 0)
        val timeBetweenEvents = 100L
        vv.postDelayed({vv.dispatchTouchEvent(downEvent)}, timeBetweenEvents)
        vv.postDelayed({vv.dispatchTouchEvent(upEvent)}, timeBetweenEvents*2)
    }

    fun getScreenSize(context: Context): Point {
        val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val display = wm.defaultDisplay
        val size = Point()
        // getSize writes the display size in pixels into the Point, with x as width and y as
        // height, which is how getScreenWidth and getScreenHeight read it.
        display.getSize(size)

        return size
    }

    fun getDimensionFromAttr(array: TypedArray, res: Resources, typedArrayId: Int, defId: Int): Float {
        // The default dimension is resolved from defId on every call, even when the attribute is
        // present.
        return array.getDimensionPixelSize(
            typedArrayId, res.getDimensionPixelSize(defId)
        ).toFloat()
    }

    fun createRippleDrawable(color: Int): Drawable {
        val stateListDrawable =
            ColorStateList(arrayOf(intArrayOf(android.R.attr.state_pressed)), intArrayOf(color))

        return RippleDrawable(stateListDrawable, null, null)
    }

    fun getScreenHeight(context: Context): Int {
        return getScreenSize(context).y
    }

    /** The width the screen offers a row, in pixels. */
    fun availableWidth(context: Context): Int = getScreenWidth(context)

    fun getScreenWidth(context: Context): Int {
        return getScreenSize(context).x
    }

    /** The display's shorter side in dp: a window narrower than this is not full screen. */
    fun getMinWidthDp(context: Context): Float {
        val size = getScreenSize(context)
        // For example, 1080 x 1920 pixels at density 2.625 gives 1080 / 2.625 ≈ 411.4 dp,
        // whichever way the device is rotated.
        return minOf(size.x, size.y) / context.resources.displayMetrics.density
    }

    fun getScreenWidthDp(context: Context): Float {
        val metrics = context.resources.displayMetrics
        // Unlike getMinWidthDp, this uses the resources' current width, which follows orientation.
        return metrics.widthPixels / metrics.density
    }

    fun hideKeyboardAfterDelay(activity: Activity) {
        // After 100 ms, on the main thread, hides the keyboard from whichever view has focus at
        // that moment; with no focused view, nothing happens.
        Single.timer(100L, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    activity.currentFocus?.let {
                        imm.hideSoftInputFromWindow(it.windowToken, 0)
                    }
                },
                { Timber.e(it) }
            )
    }

    fun hideKeyboardForActivity(activity: Activity?, view: View?) {
        activity ?: return
        view ?: return
        val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(view.windowToken, 0)
    }

    /**
     * Uses the window token of the view that currently has focus, so with nothing focused it does
     * nothing.
     */
    fun hideKeyboard(activity: Activity?) = hideKeyboardForActivity(activity, activity?.currentFocus)

    /** Runs [action] once the view is attached and laid out. */
    fun postFocus(v: View, action: () -> Unit) {
        v.post(action)
    }

    fun hideSoftKeyboard(view: View?) = hideKeyboard(view)

    fun hideKeyboard(view: View?) {
        view ?: return
        val imm = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(view.windowToken, 0)
    }

    fun isDarkColor(color: Int): Boolean {
        // Darkness is 1 minus weighted luminance. Pure red gives 1 − 0.299 = 0.701, which counts
        // as dark. Mid-grey 128 gives about 0.498, which does not. Exactly 0.5 counts as dark.
        val darkness =
            1 - (0.299 * Color.red(color) +  0.587 * Color.green(color) + 0.114 * Color.blue(color)) / 255
        return darkness >= 0.5
    }

}
