/*
 * Clickable text span that forwards clicks to the given listener and draws text without underline
 * in a state-dependent color.
 */
package ui.viewext

import android.content.res.ColorStateList
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View

class ClickableColorSpan(
    private val colorStateList: ColorStateList,
    private val clickListener: View.OnClickListener
) : ClickableSpan() {

    override fun onClick(view: View) {
        clickListener.onClick(view)
    }

    override fun updateDrawState(ds: TextPaint) {
        super.updateDrawState(ds)
        ds.isUnderlineText = false
        // Unmatched drawable states fall back to the list's default color.
        ds.color =
            colorStateList.getColorForState(ds.drawableState, colorStateList.defaultColor)
    }
}
