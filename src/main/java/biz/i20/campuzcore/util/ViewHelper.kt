/*
 * Groups view utilities: a tagged full-size progress overlay, badge icons for a user profile,
 * hashtag styling, rating-bar scale and touch tweaks, and money formatting. The overlay is found
 * again by its tag, so show and hide calls on one container reuse a single view. Both calls post
 * to the container's queue, so they run after pending work and in the order they were posted. The
 * content variants target android.R.id.content of ScreenNavigator's current activity and do
 * nothing when there is no activity. The price helpers fall back to the default_currency string
 * when the currency is blank.
 */
package biz.i20.campuzcore.util

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ClipDrawable
import android.graphics.drawable.Drawable
import android.os.Build
import android.text.Spannable
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AbsSeekBar
import android.widget.ImageView
import android.widget.RatingBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import biz.i20.campuzcore.R
import biz.i20.campuzcore.branding.BrandingSource
import biz.i20.campuzcore.paging.appContext
import biz.i20.campuzcore.auth.session.ScreenNavigator
import biz.i20.data.database.wrapper.Product
import biz.i20.data.database.wrapper.Purchase
import biz.i20.data.database.education.UserProfile
import com.amulyakhare.textdrawable.TextDrawable
import ui.viewext.ClickableColorSpan
import ui.viewext.FabHelper
import ui.viewext.addViews
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale
import kotlin.math.abs

object ViewHelper {

    val densityScale: Float get() = FabHelper.getDensity(appContext())
    /**
     * The overlay is added only if the container has no tagged child yet; otherwise the existing
     * one is just made visible. In that case the color argument is not applied.
     */
    private fun showProgressBar(container: ViewGroup, color: Int) = findProgressBar(container).let { pgView ->
        if (pgView == null) container.addView(container.context.run {
            createProgressBarView(this, container).apply {
                if (color != Color.TRANSPARENT) setBackgroundColor(color)
            }
        }) else pgView.visibility = View.VISIBLE
    }

    /**
     * Scans direct children only and returns the first whose tag, as a string, equals ProgressTag.
     */
    private fun findProgressBar(vg: ViewGroup): View? {
        val con = vg.childCount
        (0 until con).forEach { currentIndex ->
            val view = vg.getChildAt(currentIndex)
            val viewTag = view.tag?.toString()
            val childIsProgressBar = viewTag == ProgressTag
            if (childIsProgressBar) return view
        }
        return null
    }

    /**
     * Snaps the density to the nearest listed scale. A tie keeps the earlier, smaller scale
     * because only a strictly smaller difference replaces it. For example, 2.625 is 0.375 from 3
     * and 0.625 from 2, so it gives 3. 1.25 is 0.25 from both 1 and 1.5, so it gives 1.
     */
    val nearestRatingScale: Float get() = run {
        val expectedScales = listOf(1f, 1.5f, 2f, 3f, 4f)
        var result = densityScale
        if (!expectedScales.contains(result)) {
            var startValue = expectedScales.first()
            if (expectedScales.size > 1) {
                var minDiff = abs(result - startValue)
                expectedScales.drop(1).forEach {
                    val otherDiff = abs(result - it)
                    if (minDiff > otherDiff) {
                        startValue = it
                        minDiff = otherDiff
                    }
                }
            }
            result = startValue
        }
        result
    }

    // ClipDrawable exposes its inner drawable only from API 23; older versions are read through reflection
    @JvmStatic
    @SuppressLint("NewApi")
    fun unwrapClipDrawable(clipDrawable: ClipDrawable): Drawable? {
        // On API 23 and up, the function returns here directly. The other branches choose the name
        // of the private clip-state field for that API range.
        val clipStateFieldName: String = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return clipDrawable.drawable
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            "mState"
        } else {
            "mClipState"
        }
        // The three caught reflection failures are printed and lead to the null below. Any other
        // exception propagates to the caller.
        try {
            val mClipStateField = ClipDrawable::class.java.getDeclaredField(clipStateFieldName)
            mClipStateField.isAccessible = true
            val mClipState = mClipStateField.get(clipDrawable)
            val mDrawableField = mClipState.javaClass.getDeclaredField("mDrawable")
            mDrawableField.isAccessible = true
            return mDrawableField.get(mClipState) as Drawable
        } catch (e: NoSuchFieldException) {
            e.printStackTrace()
        } catch (e: IllegalAccessException) {
            e.printStackTrace()
        } catch (e: IllegalArgumentException) {
            e.printStackTrace()
        }
        return null
    }

    /**
     * The auth badge, when shown, comes before the verified one. Its letter is two thirds of size,
     * rounded down: 48 gives 32.
     */
    fun buildBadgeDrawables(ctx: Context, user: UserProfile, size: Int, showVerified: Boolean = AvatarLoader.canShowVerifiedLabel(user), showAuth: Boolean = AvatarLoader.canShowAuthLabel(user)): List<Drawable> = ArrayList<Drawable>().apply {
        if (showAuth) {
            val authBorderSize = (size * 2 / 3)
            // A round badge with an upper-case white letter in the branded font on saas_blue,
            // sized size by size.
            val authorizedBadge = TextDrawable.builder().beginConfig().fontSize(authBorderSize).textColor(Color.WHITE).height(size).width(size)
                .useFont(ResourcesCompat.getFont(ctx, BrandingSource.Default.getFontResource(ctx))).toUpperCase().endConfig()
                .buildRound("A", ContextCompat.getColor(ctx, R.color.saas_blue))
            add(authorizedBadge)
        }
        if (showVerified) add(ContextCompat.getDrawable(ctx, R.drawable.my_proifle_user_confirmed_indicator)!!)
    }

    fun hideContentProgressBar() {
        hideProgressBarDelayed(getContentView())
    }

    /**
     * The overlay is inflated without a parent, so its layout params are set by hand. Inside a
     * ConstraintLayout it gets a 0 by 0 size with all four edges constrained to the parent (id 0
     * is the parent), which stretches it to fill. Elsewhere it uses MATCH_PARENT in both
     * directions.
     */
    fun createProgressBarView(ctx: Context, group: ViewGroup?): View {
        // The root of circular_pg must be a ConstraintLayout, or this cast throws
        // ClassCastException.
        val view = LayoutInflater.from(ctx).inflate(R.layout.circular_pg, null, false).run { this as ConstraintLayout }
        val layoutParam = if (group is ConstraintLayout) ConstraintLayout.LayoutParams(0, 0).apply {
            leftToLeft = 0
            rightToRight = 0
            topToTop = 0
            bottomToBottom = 0
        } else ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        view.layoutParams = layoutParam
        // findProgressBar relies on this tag to find the overlay later.
        view.tag = ProgressTag
        return view
    }

    fun createTypefaceTextView(ctx: Context): TextView = createTextView(ctx)

    fun createTextView(ctx: Context): TextView = TextView(ctx).apply {
        typeface = ResourcesCompat.getFont(ctx, BrandingSource.Default.getFontResource(ctx))
    }

    /**
     * Splits the text on single spaces and rebuilds it word by word, adding a space after each
     * word. The result therefore always ends with one space, and other whitespace such as newlines
     * stays inside words. A word containing "#" anywhere is coloured along its whole length, so
     * "see #news" styles only "#news".
     */
    fun applyHashtagStyle(tv: TextView, listener: View.OnClickListener? = null, linkColor: Int = R.color.hash_tag_selector) {
        tv.apply {
            (text.toString().split(" ".toRegex()).dropLastWhile { it.isEmpty() }).let {
                text = ""
                it.forEach {
                    var cv: CharSequence = it
                    if (it.contains("#")) cv = SpannableString(cv).apply {
                        val color = ContextCompat.getColorStateList(tv.context, linkColor)!!
                        // Without a listener, only the default colour of the state list is used.
                        // With a listener, the span gets the whole state list and
                        // LinkMovementMethod is installed so taps reach the span.
                        val clickSpan = if (listener == null) ForegroundColorSpan(color.defaultColor) else {
                            movementMethod = LinkMovementMethod.getInstance()
                            ClickableColorSpan(color, listener)
                        }
                        setSpan(clickSpan, 0, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    }
                    append(cv)
                    append(" ")
                }
            }
        }
    }

    fun showBadges(badgeContainer: ViewGroup, user: UserProfile, size: Int) = badgeContainer.run {
        val ctx = context
        // Old badges are removed first, so repeated calls do not stack; each new image view is
        // size by size.
        removeAllViews()
        addViews(buildBadgeDrawables(ctx, user, size).map { createImageView(ctx, it, size) }).let { Unit }
    }

    fun showContentProgressBar() = showContentProgressBar(Color.TRANSPARENT)

    fun showContentProgressBar(color: Int) {
        getContentView()?.let { showProgressBarDelayedWithColor(it, color) }
    }

    private fun getContentView(): View? = ScreenNavigator.currentActivity()?.run { findViewById<View>(android.R.id.content) }

    /**
     * A null view or a view that is not a ViewGroup is ignored.
     */
    fun showProgressBarDelayed(view: View?) = Unit.run {
        if (view is ViewGroup) postShowProgressBar(view, Color.TRANSPARENT)
    }

    fun showProgressBarDelayedWithColor(view: View, color: Int) = Unit.run {
        if (view is ViewGroup) postShowProgressBar(view, color)
    }

    fun hideProgressBarDelayed(view: View?) {
        // Posted just like the show call, so a hide issued right after a show runs after it, once
        // the overlay exists.
        if (view is ViewGroup) view.post {
            findProgressBar(view)?.visibility = View.GONE
        }
    }

    private fun postShowProgressBar(group: ViewGroup, color: Int) {
        group.post { showProgressBar(group, color) }
    }

    fun fixRatingBarTouchOffset(bar: RatingBar) {
        // Runs only on API 24 exactly. It overwrites a private touch-offset field through
        // reflection, and a missing field or access error is only printed.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N) try {
            val field = AbsSeekBar::class.java.getDeclaredField("mTouchProgressOffset").apply { isAccessible = true }
            field[bar] = 0.6f
        } catch (e: NoSuchFieldException) {
            e.printStackTrace()
        } catch (e: IllegalAccessException) {
            e.printStackTrace()
        }
    }

    fun createImageView(ctx: Context, drawable: Drawable, size: Int) = ImageView(ctx).apply {
        layoutParams = ViewGroup.LayoutParams(size, size)
        setImageDrawable(drawable)
    }

    /**
     * Whole amounts get no decimals and all others get exactly two. The separators are forced to a
     * comma for decimals and a space for grouping, with groups of 3 whatever the locale. For
     * example, 1234567.5 with "EUR" gives "1 234 567,50 EUR", and 1500.0 gives "1 500 EUR".
     */
    fun formatAmount(amount: Double, currency: String) = (if (Math.rint(amount) == amount) "######,####" else "######,####.00")
            .let {
                val otherSymbols = DecimalFormatSymbols(Locale.getDefault()).apply {
                    decimalSeparator = ','
                    groupingSeparator = ' '
                }
                DecimalFormat(it, otherSymbols).apply {
                    groupingSize = 3
                }.run {
                    "${format(amount)} $currency"
                }
            }

    /**
     * The Product price is text and is parsed by formatPriceString, so an unparsable price comes
     * back as an empty string with no currency.
     */
    fun formatPrice(price: Product) = price.price.let {
        val currency = price.currency.run {
            if (isBlank()) null else this
        }.let {
            it ?: appContext().getString(R.string.default_currency)
        }
        formatPriceString(it, currency)
    }

    /**
     * The Purchase price is already a number, so it goes straight to formatAmount.
     */
    fun formatTicketPrice(ticket: Purchase) = ticket.price.let {
        val currency = ticket.currency.run {
            if (isBlank()) null else this
        }.let {
            it ?: appContext().getString(R.string.default_currency)
        }
        formatAmount(it, currency)
    }

    /**
     * Any parse failure leaves doubleVal null and returns an empty string. For example, "12,5"
     * gives "", while "12.5" gives "12,50" followed by the currency.
     */
    fun formatPriceString(price: String, currency: String): String = price.run {
        var doubleVal: Double? = null
        try {
            doubleVal = toDouble()
        } catch (ex: Exception) {
        }
        if (doubleVal == null) "" else formatAmount(doubleVal, currency)
    }

    private const val ProgressTag = "progress_bar_tag"
}
