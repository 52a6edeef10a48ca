package biz.i20.campuzcore.ui.activity.screen.debug

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import f.b.a.g.a
import org.threeten.bp.format.b_2
import org.threeten.bp.t

/**
 * Shows the current time. updateTime runs from b() and e(), not continuously.
 */
class ClockComponent : a {
    private var clockView: TextView? = null

    override fun a() {

    }

    override fun b() {
        updateTime()
    }

    override fun c(inflater: LayoutInflater, parent: ViewGroup): View {
        val padding = d.a.a.d.a.c(16)
        val textView = TextView(parent.context).apply {
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            textSize = 16f
            setPadding(padding, padding, padding, padding)
            setTextColor(Color.WHITE)
        }

        clockView = textView

        return textView
    }

    override fun e() {
        updateTime()
    }

    override fun f() {

    }

    override fun g() {

    }

    /**
     * Does nothing until c() has created the view.
     */
    private fun updateTime() {
        clockView?.text = TIME_FORMAT.b(t.f0())
    }

    override fun o() {

    }

    companion object {
        /**
         * 24-hour pattern, e.g. 09:05 or 21:30.
         */
        private val TIME_FORMAT = b_2.h("HH:mm")
    }
}
