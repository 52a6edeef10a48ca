/*
 * Binds one ZalveroEventVm to an event row. createViewHolder looks up the title, logo and date
 * views once, and bind fills them each time the row is shown. Glide loads the logo cropped to a
 * circle. A round drawable with the event's initials and bubble color shows while the logo loads
 * and when loading fails. Ended events get a greyscale logo and a disabled title.
 */
package biz.i20.campuzcore.eventlist

import android.graphics.Color
import com.amulyakhare.textdrawable.TextDrawable
import android.view.View
import androidx.core.content.res.ResourcesCompat
import app.view.dpToPx
import app.view.setTextOrGone
import biz.i20.campuzcore.branding.BrandingSource
import biz.i20.campuzcore.R.layout as LayoutIds
import biz.i20.campuzcore.R.id as ViewIds
import biz.i20.campuzcore.linkspan.GreyScaleTransform
import biz.i20.campuzcore.ui.adapter.BindableItem
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions

class EventItem(vm: ZalveroEventVm) :
    BindableItem<ZalveroEventVm, EventViewHolder>(vm) {
    private val layoutId: Int = LayoutIds.item_zalvero_event
    /**
     * The id starts as the event id, so the row's identity follows the server instance.
     */
    private var itemId: Long = vm.id

    override fun createViewHolder(v: View): EventViewHolder {
        return EventViewHolder(
            root = v,
            title = v.findViewById(ViewIds.title),
            logo = v.findViewById(ViewIds.logo),
            date = v.findViewById(ViewIds.date)
        )
    }

    override fun bind(holder: EventViewHolder, payloads: List<Any>) {
        super.bind(holder, payloads)
        val context = holder.itemView.context

        holder.title.text = model.title


        var logoRequestOptions: RequestOptions = RequestOptions.circleCropTransform()
        // This drawable is built on every bind, using the default branding font at 18dp. For
        // example, the name "Campus Day" gives the bubbleString "Ca", which is shown upper-cased
        // as "CA".
        val fm = TextDrawable.builder().beginConfig().textColor(Color.WHITE).bold().toUpperCase().fontSize(18.dpToPx())
            .useFont(ResourcesCompat.getFont(context, BrandingSource.Default.getFontResource(context)))
            .endConfig()
            .buildRound(model.bubbleString, model.bubbleColor)


        logoRequestOptions = logoRequestOptions.placeholder(fm).error(fm)

        if (model.isEnded)
            logoRequestOptions = logoRequestOptions.transform(GreyScaleTransform())

        Glide.with(context).load(model.logo)
            .apply(logoRequestOptions)
            .into(holder.logo)


        // The disabled state follows isEnded, the same flag that triggers the greyscale logo.
        holder.title.isEnabled = !model.isEnded

        holder.date.setTextOrGone(model.date)
    }

    override fun equals(other: Any?): Boolean {
        return (other as? EventItem)?.run {
            model == this@EventItem.model
        } ?: false
    }

    override fun getId(): Long {
        return itemId
    }

    override fun setId(id: Long) {
        itemId = id
    }

    override fun getLayoutId(): Int {
        return layoutId
    }

}
