/*
 * Keeps the link and the one holder it built. setLink before create only stores the value; after
 * create it rebinds at once. The same holder is replaced if create is called again.
 */
package biz.i20.campuzcore.link

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import biz.i20.campuzcore.util.ZalveroUtils2

/**
 * A web link of a page: shown as its address, opened in the browser on a tap, hidden when there
 * is none.
 */
class LinkPart private constructor(private val activity: Activity) {

    class Holder(val view: TextView)

    private var link: String? = null

    private var holder: Holder? = null

    fun setLink(link: String?) {
        this.link = link
        holder?.let { bind(it) }
    }

    fun create(ctx: Context, parent: ViewGroup?): Holder {
        val view = TextView(ctx)
        view.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // The link is read at tap time, so a later setLink changes the target without a new
        // listener.
        view.setOnClickListener { link?.let { ZalveroUtils2.openWebUrl(activity, it) } }
        return Holder(view).also {
            holder = it
            bind(it)
        }
    }

    private fun bind(holder: Holder) {
        val current = link
        holder.view.text = current
        // Null, empty or whitespace-only links hide the row.
        holder.view.visibility = if (current.isNullOrBlank()) View.GONE else View.VISIBLE
    }

    companion object {
        fun create(activity: Activity): LinkPart = LinkPart(activity)
    }
}
