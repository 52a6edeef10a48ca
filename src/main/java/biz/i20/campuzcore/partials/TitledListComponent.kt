/*
 * Shows an optional title with an icon above a vertical list of item views; subclasses supply the
 * title, the icon request and the items. createView finds both views. onBind fills them, hides the
 * title when it is blank or when hideTitle is set, and hides the whole part when no items were
 * made.
 */
package biz.i20.campuzcore.partials

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import biz.i20.campuzcore.R
import biz.i20.campuzcore.component.BaseObjectComponent
import ui.viewext.addViews
import app.view.setVisibleOrGone
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition

open class TitledListComponent(parent: BaseObjectComponent, private val hideTitle: Boolean = false) : BaseComponent(parent) {

    private lateinit var title : TextView
    private lateinit var list : LinearLayout

    override fun createView(ctx: Context, inflater: LayoutInflater, group: ViewGroup?): View {
        val view = inflater.inflate(R.layout.partial_titled_list, group, false)

        root = view

        title = root.findViewById(R.id.title)
        list = root.findViewById(R.id.list)

        return root
    }

    override fun onBind(view: View) {
        super.onBind(view)
        val ctx = view.context

        val titleText = getTitle(ctx)
        title.text = getTitle(ctx)
        title.setVisibleOrGone(titleText.isNotBlank() && !hideTitle)

        val iconRequest = getIconRequest(ctx)
        // A null request leaves the title without an icon. The target is an inner class so it can
        // reach title.
        iconRequest?.into(TitleIconTarget())

        val items = createItems(ctx, list)
        // attachTo sets visibility again from hasContent after onBind returns.
        list.addViews(items)
        root.setVisibleOrGone(items.isNotEmpty())

    }

    open fun getTitle(ctx: Context) = ""

    open fun getIconRequest(ctx: Context) : RequestBuilder<Drawable>?  = null

    /**
     * The default empty list makes onBind hide the part.
     */
    open fun createItems(ctx: Context, parent: ViewGroup) : List<View> = listOf()

	inner class TitleIconTarget : CustomTarget<Drawable>() {
        override fun onResourceReady(
            resource: Drawable,
            transition: Transition<in Drawable>?
        ) {
            title.setCompoundDrawablesWithIntrinsicBounds(resource, null, null, null)
        }

        override fun onLoadCleared(placeholder: Drawable?) {
        }

    }
}
