/*
 * An ArrayAdapter of strings that, when disableFirst is set, turns position 0 into a placeholder.
 * The drop-down row and its text are disabled, the closed spinner shows it in the disabled text
 * color, and isEnabled reports it as unselectable. When the flag is false, every override simply
 * returns what ArrayAdapter gives.
 */
package biz.i20.campuzcore.spinner

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView
import androidx.core.content.ContextCompat
import biz.i20.campuzcore.R.color as ColorRes
/** Adapter that can show its first entry as a disabled placeholder. */
class DisabledFirstItemAdapter(
    context: Context,
    layout: Int,
    private val disableFirst: Boolean
) : ArrayAdapter<String>(context, layout) {

    /**
     * The layout must contain a TextView with id android.R.id.text1, or the cast below throws.
     */
    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
        val v = super.getDropDownView(position, convertView, parent)
        if (position == 0 && disableFirst) {
            (v.findViewById(android.R.id.text1) as TextView).apply {
                isEnabled = false
                isClickable = false
            }
            v.apply {
                isEnabled = false
                isClickable = false
            }
        }
        return v
    }

    /**
     * Only the text color changes here, so the closed spinner shows the placeholder greyed while
     * it stays the displayed item.
     */
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val v = super.getView(position, convertView, parent)
        if (position == 0 && disableFirst) {
            (v.findViewById(android.R.id.text1) as TextView)
                .setTextColor(ContextCompat.getColor(context, ColorRes.text_dark_disabled))
        }

        return v
    }

    /**
     * Making position 0 unselectable here is what stops the list from accepting the placeholder as
     * a choice.
     */
    override fun isEnabled(position: Int): Boolean {
        return if (disableFirst)
            (position != 0) && super.isEnabled(position)
        else
            super.isEnabled(position)
    }
}
