/*
 * Renders the fallback company slide, a card showing the company image that opens the company link
 * when tapped. The entity is wrapped in ImageWrapper once, at construction. Binding wires the
 * click handler, then enables clicking and a visible ripple only when the link is non-blank. It
 * finally loads the image through Glide with the shared COMPANY_LOGO slot handling and a center
 * crop.
 */
package biz.i20.campuzcore.carousel

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import biz.i20.campuzcore.R.color as ColorRes
import biz.i20.campuzcore.R.layout as LayoutIds
import biz.i20.campuzcore.R.id as ViewIds
import biz.i20.campuzcore.slider.page.PageComponent
import biz.i20.campuzcore.slider.view.PagerComponent
import biz.i20.campuzcore.util.AppImageSlot
import biz.i20.campuzcore.util.ZalveroUtils2
import biz.i20.campuzcore.util.loadImageDrawable
import biz.i20.campuzcore.util.loadStandardImage
import biz.i20.data.database.entity.DataObject
import biz.i20.data.database.`object`.wrapper.ImageWrapper
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.google.android.material.card.MaterialCardView

class CompanyCarouselComponent(obj: DataObject<*, *>, parent: PagerComponent) :
    PageComponent(obj, parent) {

    private val company = ImageWrapper(getEntity())

    private fun openCompanyLink() {
        val link = company.link
        // An empty or whitespace-only link opens nothing.
        if (!link.isBlank()) {
            ZalveroUtils2.openWebUrl(activity, link)
        }
    }

    override fun createView(ctx: Context, group: ViewGroup?): View {
        return LayoutInflater.from(ctx).inflate(LayoutIds.item_company_carousel, group, false)
    }


    @SuppressLint("CheckResult")
    override fun onBindView(v: View) {
        super.onBindView(v)
        v.findViewById<MaterialCardView>(ViewIds.card).setOnClickListener {
            openCompanyLink()
        }
        // This uses the same blank check as openCompanyLink, so the clickable state, the ripple
        // and the click action agree. A blank link gives a non-clickable card with a transparent
        // ripple.
        v.findViewById<MaterialCardView>(ViewIds.card).isClickable = !company.link.isBlank()
        val color = if (company.link.isBlank()) Color.TRANSPARENT else getColor2(ColorRes.black_1_16)
        v.findViewById<MaterialCardView>(ViewIds.card).setRippleColor(ColorStateList.valueOf(color))
        // The image comes from company.image through loadImageDrawable rather than from a URL
        // string.
        Glide.with(activity)
            .loadImageDrawable(company.image)
            .loadStandardImage(activity, AppImageSlot.COMPANY_LOGO)
            .apply(RequestOptions().centerCrop())
            .into(requiredView.findViewById<ImageView>(ViewIds.company_image))
    }
}
