package biz.i20.campuzcore.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import kotlin.math.ceil

/**
 * A text view as wide as its longest line: a wrapped text does not keep the empty space that
 * wrapping leaves at the end of its lines.
 */
class TightTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.textViewStyle
) : AppCompatTextView(context, attrs, defStyleAttr) {

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val layout = layout ?: return
        if (layout.lineCount < 2) return
        val widest = (0 until layout.lineCount).maxOf { layout.getLineWidth(it) }
        val width = ceil(widest).toInt() + compoundPaddingLeft + compoundPaddingRight
        if (width < measuredWidth) {
            super.onMeasure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.AT_MOST), heightMeasureSpec)
        }
    }
}
