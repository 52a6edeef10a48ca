/*
 * Wraps a TextView created with default layout, color, size and drawable padding, and binds text
 * into it. Text that contains an HTML-like tag is parsed as HTML and gets link movement so links
 * are tappable. Other text is shown as is. Null or blank text hides the view, so visibility
 * records whether content is bound. TextStylers can then restyle the view in order.
 */
package biz.i20.campuzcore.ui.list.component.partials.text.item

import android.content.Context
import android.text.Html
import android.text.method.LinkMovementMethod
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.view.dpToPx
import app.view.setVisibleOrGone
import app.ui.base.ViewHolderFactory
import biz.i20.campuzcore.R.color as ColorRes
import biz.i20.campuzcore.ui.list.component.partials.text.styler.TextStyler
import biz.i20.campuzcore.util.ViewHelper
import biz.i20.campuzcore.view.AlertViewHolder
import java.util.regex.Pattern

class TextViewHolder(@get:JvmName("textViewValue") val textView: TextView) : AlertViewHolder(textView) {
    companion object Factory : ViewHolderFactory<TextViewHolder>() {
        // Matches text containing at least one HTML tag
        private val HTML_PATTERN: Pattern = Pattern.compile(".*\\<[^>]+>.*", Pattern.DOTALL)

        /**
         * Width fills the parent and height wraps the text; the textSize setter uses scaled
         * pixels.
         */
        override fun createView(ctx: Context, group: ViewGroup?): View =
            ViewHelper.createTypefaceTextView(ctx).apply {
                layoutParams = ViewGroup.LayoutParams(MATCH_PARENT, WRAP_CONTENT)
                setTextColor(ContextCompat.getColor(ctx, ColorRes.text_dark_primary))
                textSize = 14F
                compoundDrawablePadding = 8.dpToPx()
            }

        override fun createHolder(v: View): TextViewHolder {
            // The cast holds because createView returns a TextView.
            return TextViewHolder(v as TextView)
        }
    }

    fun getTextView() = textView

    /** Shown, i.e. bound with non-blank text. */
    fun isActive() = textView.visibility == View.VISIBLE

    fun bindText(text: CharSequence?) {
        // Null or blank text is set unchanged and then hides the view below.
        if (text.isNullOrBlank()) {
            textView.text = text
        } else if (HTML_PATTERN.matcher(text).matches()) {
            textView.text = Html.fromHtml(text.toString())
            textView.movementMethod = LinkMovementMethod.getInstance()
        } else {
            textView.text = text
        }

        textView.setVisibleOrGone(!text.isNullOrBlank())
    }

    fun applyStylers(vararg stylers: TextStyler) {
        // Stylers run in the given order, so a later styler overrides the same properties set by
        // an earlier one.
        stylers.forEach {
            it.applyStyle(getTextView())
        }
    }
}
