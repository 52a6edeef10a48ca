/*
 * Renders one banner slide inside a pager. The card is clickable only when the banner has a first
 * link. A tap looks for the nearest ancestor that is a TranslationInfoComponent, reports the click
 * with that ancestor's root node id, and then opens the link through ZalveroUtils2.openWebUrl.
 * Binding also loads the banner image and logo with Glide.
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
import biz.i20.campuzcore.analytics.Tracker
import biz.i20.campuzcore.slider.page.PageComponent
import biz.i20.campuzcore.slider.view.PagerComponent
import biz.i20.campuzcore.translation.info.TranslationInfoComponent
import biz.i20.campuzcore.util.AppImageSlot
import biz.i20.campuzcore.util.ZalveroUtils2
import biz.i20.campuzcore.util.loadStandardImage
import biz.i20.data.database.entity.DataObject
import biz.i20.data.database.wrapper.Banner
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.google.android.material.card.MaterialCardView

class BannerCarouselComponent(obj: DataObject<*, *>, parent: PagerComponent) : PageComponent(obj, parent) {

    private val banner = Banner(getEntity())

    private fun openBannerLink() {
        // Without a first link there is nothing to track or open, so the tap does nothing.
        val link = banner.firstLink ?: return
        // Tracking depends on an ancestor TranslationInfoComponent existing. A missing ancestor or
        // a null tracker skips only the tracking call, and the link is still opened.
        val translationInfo =
            ancestors.firstOrNull { it is TranslationInfoComponent }
        val id = translationInfo?.run {
            componentObject.rootNode().id
        }
        id?.let { Tracker.createTracker()?.trackBannerClick(it) }

        ZalveroUtils2.openWebUrl(activity, link)
    }


    override fun createView(ctx: Context, group: ViewGroup?): View {
        return LayoutInflater.from(ctx).inflate(LayoutIds.item_banner_carousel, group, false)
    }


    @SuppressLint("CheckResult")
    override fun onBindView(v: View) {
        super.onBindView(v)
        v.findViewById<MaterialCardView>(ViewIds.card).setOnClickListener {
            openBannerLink()
        }
        val link = banner.firstLink
        // Clickability checks only for null, while the ripple below also treats a blank link as
        // absent. For example, a link of "" gives a clickable card with a transparent ripple.
        v.findViewById<MaterialCardView>(ViewIds.card).isClickable = link != null
        val color = if (link.isNullOrBlank()) Color.TRANSPARENT else getColor2(ColorRes.black_1_16)
        v.findViewById<MaterialCardView>(ViewIds.card).setRippleColor(ColorStateList.valueOf(color))
        // The banner image gets the shared COMPANY_LOGO slot handling and a center crop. The logo
        // below is loaded separately and only center-cropped.
        Glide.with(activity)
            .load(banner.imageUrl)
            .loadStandardImage(activity, AppImageSlot.COMPANY_LOGO)
            .apply(RequestOptions().centerCrop())
            .into(requiredView.findViewById<ImageView>(ViewIds.image))

        Glide.with(activity)
            .load(banner.logoImageUrl)
            .apply(RequestOptions().centerCrop())
            .into(requiredView.findViewById<ImageView>(ViewIds.logo))
    }
}
