/*
 * A debug drawer module that builds a single white TextView and writes the current time into it,
 * in the system default zone, as hours and minutes. The text is set when the drawer opens and when
 * the host resumes.
 */
package biz.i20.campuzcore.ui.activity.screen.debug

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.view.dpToPx
import io.palaima.debugdrawer.base.DebugModule
import org.threeten.bp.ZonedDateTime
import org.threeten.bp.format.DateTimeFormatter

/**
 * Shows the current time. updateTime runs from onOpened() and onResume(), not continuously.
 */
class ClockComponent : DebugModule {
    /**
     * Set by onCreateView and kept for later updates; null before then.
     */
    private var clockView: TextView? = null

    override fun onClosed() {

    }

    override fun onOpened() {
        updateTime()
    }

    override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup): View {
        // 16 dp is converted to pixels once and used on all four sides.
        val padding = dpToPx(16)
        val textView = TextView(parent.context).apply {
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            textSize = 16f
            setPadding(padding, padding, padding, padding)
            setTextColor(Color.WHITE)
        }

        clockView = textView

        return textView
    }

    override fun onResume() {
        updateTime()
    }

    override fun onPause() {

    }

    override fun onStart() {

    }

    /**
     * Does nothing until onCreateView() has created the view.
     */
    private fun updateTime() {
        clockView?.text = TIME_FORMAT.format(ZonedDateTime.now())
    }

    override fun onStop() {

    }

    companion object {
        /**
         * A 24-hour pattern, so 9:05 in the evening shows as 21:05.
         */
        private val TIME_FORMAT = DateTimeFormatter.ofPattern("HH:mm")
    }
}
