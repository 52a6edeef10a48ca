/*
 * Builds and fills the floating snippet card for a map place: title, address, HTML description,
 * tappable phone rows, grouped opening hours and an event count. create inflates the layout and
 * looks up each child view; bind then fills them from a GeoMapSnippetInfo and can be called again
 * on the same instance. Taps on the card background and on phone numbers are forwarded through the
 * onClick and onPhoneClick properties, which a presenter assigns after creation. show and hide
 * animate the root view.
 */
package app.geomap.snippet

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.view.setHtmlOrHide
import app.view.setTextOrGone
import app.view.setVisibleOrGone
import app.view.setVisibleOrInvisible
import biz.i20.campuzcore.R.color as AppColors
import biz.i20.campuzcore.R.id as AppIds
import biz.i20.campuzcore.R.layout as AppLayouts
import biz.i20.campuzcore.R.plurals as AppPlurals
import geomap.model.MapPlace
import geomap.model.PhoneNumber
import ui.viewext.ClickableColorSpan
import ui.viewext.ViewAnimator

class GeoMapSnippetView(private val root: View,
                        private val substrate: View,
                        private val arrow: ImageView,
                        private val title: TextView,
                        private val address: TextView,
                        private val addressIcon: ImageView,
                        private val description: TextView,
                        private val divider: View,
                        private val phoneContainer: LinearLayout,
                        private val schedule: TextView,
                        private val scheduleIcon: ImageView,
                        private val events: TextView) {
    var onClick: () -> Unit = {}
    var onPhoneClick: (PhoneNumber) -> Unit = {}

    init {
        // Reads the onClick property at click time, so a handler assigned after construction still
        // takes effect.
        substrate.setOnClickListener { handleSubstrateClick(this, it) }
    }

    companion object {
        fun create(ctx: Context, parent: ViewGroup?): GeoMapSnippetView {
            // With attachToRoot set to true, inflate returns the parent itself when one is given,
            // so root, the lookups and the show/hide animations all act on the parent.
            val v = LayoutInflater.from(ctx).inflate(AppLayouts.view_geo_map_snippet, parent, true)

            return GeoMapSnippetView(root = v,
                    substrate = v.findViewById(AppIds.substrate),
                    arrow = v.findViewById(AppIds.arrow),
                    title = v.findViewById(AppIds.title),
                    address = v.findViewById(AppIds.address),
                    addressIcon = v.findViewById(AppIds.address_icon),
                    description = v.findViewById(AppIds.description),
                    divider = v.findViewById(AppIds.divider),
                    phoneContainer = v.findViewById(AppIds.phones),
                    schedule = v.findViewById(AppIds.schedule),
                    scheduleIcon = v.findViewById(AppIds.schedule_icon),
                    events = v.findViewById(AppIds.events))
        }

        private fun handleSubstrateClick(self: GeoMapSnippetView, view: View) {
            self.onClick()
        }

        private fun callPhone(self: GeoMapSnippetView, phone: PhoneNumber, view: View) {
            self.onPhoneClick(phone)
        }
    }


    private fun setEventCount(count: Int, tv: TextView) {
        // Zero or negative counts become null, so no "0 sessions" text is built.
        val s = count.takeIf { it > 0 }
        // The count is passed twice: once to pick the plural form and once as the format argument,
        // so 3 yields the plural text containing "3".
        val str = s?.let { tv.context.resources.getQuantityString(AppPlurals.session, it, it) }
        tv.setTextOrGone(str)
    }

    private fun bindSchedule(place: MapPlace, icon: ImageView, tv: TextView) {
        val ctx = tv.context
        // Each group yields one or more lines; trimming drops surrounding whitespace, so the
        // icon's visibility below follows whether any schedule text remains.
        val schedule = place.groupedOpeningHours.joinToString("\n") { it.formatHours(ctx) }.trim()
        tv.setTextOrGone(schedule)
        icon.setVisibleOrGone(schedule.isNotEmpty())
    }

    private fun bindPhones(place: MapPlace) {
        // Clears the rows from a previous bind; without this, phones would pile up each time the
        // view is rebound.
        phoneContainer.removeAllViews()

        val inflater = LayoutInflater.from(root.context)
        val phones = place.phones
        val firstTextPos = 0
        phoneContainer.setVisibleOrGone(phones.isNotEmpty())
        phones
                .mapIndexed { i, phone -> createPhoneRow(inflater, i == firstTextPos, phone) }
                .forEach { phoneContainer.addView(it) }
    }

    /**
     * @param needVisibleImage Shows the phone icon on this row. Rows without it keep an invisible
     * icon of the same width, so all phones stay aligned with the first one.
     */
    private fun createPhoneRow(inflater: LayoutInflater, needVisibleImage: Boolean, phone: PhoneNumber): View {
        val v = inflater.inflate(AppLayouts.view_geo_map_snippet_phone, phoneContainer, false)

        // The row text is the number followed by the comment; only the number's characters, from 0
        // to phone.phone.length, carry the clickable span.
        val s = "${phone.phone} ${phone.comment}"
        fun phoneText(): Spanned {
            val ss = SpannableString(s)
            val linkColor = ContextCompat.getColorStateList(root.context, AppColors.zalvero_text_color_link_selector)!!
            ss.setSpan(ClickableColorSpan(linkColor, { callPhone(this, phone, it) }), 0, phone.phone.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            return ss
        }
        v.findViewById<TextView>(AppIds.phone).text = phoneText()
        // LinkMovementMethod routes taps on the text to its clickable span; without it, the number
        // would not react to taps.
        v.findViewById<TextView>(AppIds.phone).movementMethod = LinkMovementMethod.getInstance()

        val imgIcon = v.findViewById<ImageView>(AppIds.icon)
        imgIcon.setVisibleOrInvisible(needVisibleImage)

        return v
    }


    fun bind(info: GeoMapSnippetInfo) {
        bind(info.place)
        setEventCount(info.allowedEvents.size, events)
    }

    private fun bind(place: MapPlace) {
        title.setTextOrGone(place.title)
        address.setTextOrGone(place.address)
        addressIcon.setVisibleOrGone(place.address.isNotBlank())
        description.setHtmlOrHide(place.comment)
        divider.setVisibleOrGone(place.comment.isNotBlank())
        bindPhones(place)
        bindSchedule(place, scheduleIcon, schedule)
    }

    fun show() {
        ViewAnimator.revealCircular(root)
    }

    fun hide() {
        ViewAnimator.hideCircular(root)
    }

}
