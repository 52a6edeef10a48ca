/*
 * Static helpers, callable from Java through JvmStatic, that apply theme colours, tints, fonts,
 * layout bias, times and ranges to existing views. Most colour helpers use a PorterDuff SRC_IN
 * filter, which keeps each drawable's shape and alpha but replaces its colours. The nested objects
 * group the helpers by target: drawables, time text, images and the range bar.
 */
package biz.i20.campuzcore.util

import android.content.res.ColorStateList
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.text.format.DateFormat
import android.view.View
import android.widget.CheckBox
import android.widget.CheckedTextView
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.appcompat.widget.SwitchCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import ui.viewext.FabHelper
import biz.i20.campuzcore.R
import biz.i20.campuzcore.branding.BrandingSource
import biz.i20.campuzcore.theme.ThemeManager
import biz.i20.campuzcore.ui.widget.rangebar.ZalveroRangeBar
import biz.i20.data.database.entity.EntityNode
import me.zhanghai.android.materialprogressbar.MaterialProgressBar

object ViewUtils {

    /**
     * Reads the colour from the theme ThemeManager holds at call time, so later theme changes do
     * not reach values already applied.
     */
    fun colorOf(colorType: ThemeManager.ThemeColorKey) = ThemeManager.getCurrent().getColorValue(colorType)

    @JvmStatic
    fun setProgressTint(pg: MaterialProgressBar, colorType: ThemeManager.ThemeColorKey) {
        pg.progressTintList = ColorStateList.valueOf(colorOf(colorType))
    }

    @JvmStatic
    fun setLayoutBias(view: View, bias: Float) {
        // Only ConstraintLayout parameters have a horizontal bias; other or missing parameters
        // leave the view unchanged. Reassigning the parameters makes the view lay out again.
        view.layoutParams?.let {
            if(it is ConstraintLayout.LayoutParams) {
                it.horizontalBias = bias
                view.layoutParams = it
            }
        }
    }

    @JvmStatic
    fun applyGazpromTypeface(sc: SwitchCompat, applyTypeface : Boolean) {
        // Changes the font only when asked and when the current project is gazprom. A resource id
        // of 0 or less means no font, so the switch keeps its typeface.
        if(applyTypeface && ZalveroUtils2.isCurrentProject("gazprom")) {
            val ctx = sc.context

            val brandingSource = BrandingSource.instance
            val fontResource = brandingSource.getFontResource(ctx)

            if(fontResource > 0) {
                val typeface = ResourcesCompat.getFont(ctx, fontResource)
                sc.typeface = typeface
            }
        }
    }

    @JvmStatic
    fun setCheckBoxColor(cb: CheckBox, @ColorInt color: Int) {
        // Tints the existing check mark with the colour, keeping its shape and states.
        cb.buttonTintList = ColorStateList.valueOf(color)
    }

    @JvmStatic
    fun setCheckMarkColor(ctv: CheckedTextView, @ColorInt color: Int) {
        // Replaces the check mark with a plain drawable of that colour rather than tinting it.
        ctv.checkMarkDrawable = ColorDrawable(color)
    }

    object DrawableTints {

        @JvmStatic
        fun tintBackground(tv: View, @ColorInt color: Int) {
            tv.background?.colorFilter = PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN)
        }

        @JvmStatic
        fun setBackgroundColor(view: View, @ColorInt color: Int) {
            // Only GradientDrawable backgrounds are recoloured; any other background stays as it
            // is.
            val drawable = view.background as? GradientDrawable
            drawable?.setColor(color)
        }

        @JvmStatic
        fun setStartDrawableTint(tw: TextView, drawable: Drawable?, @ColorInt color: Int) {
            // Indices 0 to 3 of compoundDrawables are left, top, right and bottom. The given
            // drawable replaces the left one, and the other three are kept and tinted too.
            val top = tw.compoundDrawables[1]
            val end = tw.compoundDrawables[2]
            val bot = tw.compoundDrawables[3]
            applyCompoundTints(tw, drawable, top, end, bot, color)
        }

        @JvmStatic
        fun setEndDrawableTint(tw: TextView, drawable: Drawable?, @ColorInt color: Int) {
            val start = tw.compoundDrawables[0]
            val top = tw.compoundDrawables[1]
            val bot = tw.compoundDrawables[3]
            applyCompoundTints(tw, start, top, drawable, bot, color)
        }

        /**
         * Sets the compound drawables; a color of 0 leaves them untinted.
         */
        fun applyCompoundTints(
            tw: TextView,
            start: Drawable?,
            top: Drawable?,
            end: Drawable?,
            bot: Drawable?,
            @ColorInt color: Int
        ) {
            if(color != 0) {
                val filter = PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN)
                // mutate keeps the filter off other drawables that share the same state, such as
                // the same resource shown elsewhere.
                listOfNotNull(start?.mutate(), top?.mutate(), end?.mutate(), bot?.mutate()).forEach {
                    it.colorFilter = filter
                }
            }
            tw.setCompoundDrawablesWithIntrinsicBounds(start, top, end, bot)
        }

        @JvmStatic
        fun tintSeekBar(sb: SeekBar, @ColorInt color: Int) {
            val progressDrawable = sb.progressDrawable
            if (progressDrawable is LayerDrawable) {
                // In a layered drawable only the progress layer is tinted, so the track keeps its
                // colour. A drawable without that layer stays untinted.
                val progress = progressDrawable.findDrawableByLayerId(android.R.id.progress)
                progress?.colorFilter = PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN)
            } else {
                progressDrawable.colorFilter = PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN)
            }
            sb.thumb.colorFilter = PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN)
        }

        @JvmStatic
        fun setVisible(v: View, visible: Boolean) {
            // INVISIBLE keeps the view's space in the layout, unlike GONE.
            v.visibility = if (visible) View.VISIBLE else View.INVISIBLE
        }
    }

    object TimeBinding {
        @JvmStatic
        fun bindTime(timeView: TextView, entity: EntityNode, startKey: String?, format: String?) {
            // The value defaults to the "startTime" key and the default_time_format string. It is
            // read as seconds and multiplied into milliseconds for DateFormat, so 90 becomes
            // 90000.
            val startKey = startKey ?: "startTime"
            val format = format ?: timeView.resources.getString(R.string.default_time_format)
            timeView.text = DateFormat.format(format, entity.getLong(startKey) * 1000)
        }
    }

    object ImageBinding {

        /**
         * Sets the drawable on the image view, tinted unless the color is 0.
         */
        @JvmStatic
        fun setTintedImage(imageView: ImageView, drawable: Drawable?, @ColorInt color: Int) {
            // A null drawable leaves the current image in place.
            if (drawable != null) {
                imageView.setImageDrawable(if (color != 0) FabHelper.tintDrawable(drawable, color) else drawable)
            }
        }
    }

    object RangeBarBinding {
        /**
         * Limits are clamped to the values and given relative to start.
         */
        @JvmStatic
        fun setRange(zalveroRangeBar: ZalveroRangeBar, start: Int, end: Int, min: Int, max: Int) {
            // Start 10, end 50, min 20, max 30 keeps the limits and gives 10 and 20. With min 0
            // and max 100 they clamp to 10 and 50, giving 0 and 40.
            val min = if (start > min) start else min
            val max = if (end < max) end else max
            zalveroRangeBar.setValues(start, end)
            zalveroRangeBar.setLimits((min - start), (max - start))
        }

        @JvmStatic
        fun setInterval(zalveroRangeBar: ZalveroRangeBar, num: Int) {
            zalveroRangeBar.setNumbersInterval(num)
        }
    }
}
