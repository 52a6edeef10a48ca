/*
 * Builds a scrolling detail page for a broadcast entity, seen through a Broadcast wrapper. The
 * page stacks, from top to bottom, a header, the entity options, an optional banner carousel, an
 * "info" label row and the related "user" entities. The carousel is decided once, during
 * construction, and registered as a child component. createView must run before onBindView:
 * createView stores the inner LinearLayout in contentLayout, and onBindView appends every row to
 * it. The companion helper turns a Broadcast into an EntityQuery typed "TRANSLATION_INFO".
 */
package biz.i20.campuzcore.translation.info

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.core.widget.NestedScrollView
import app.realm.repository.EntityRepository
import biz.i20.campuzcore.component.BaseComponent
import biz.i20.campuzcore.component.BaseEntityPage
import biz.i20.campuzcore.carousel.CarouselComponent
import biz.i20.campuzcore.partials.RelatedEntitiesSource
import biz.i20.campuzcore.app.core.component.partials.rows.LabelRow
import biz.i20.campuzcore.ui.list.component.partials.text.styler.BoldTextStyler
import biz.i20.campuzcore.question.AskQuestionHelper
import biz.i20.campuzcore.settings.SettingsManager
import biz.i20.campuzcore.ng.engine.component.parts.options.EntityOptionsPart
import biz.i20.data.database.entity.DataObject
import biz.i20.data.database.entity.EntityQuery
import biz.i20.data.database.`object`.wrapper.Broadcast

class TranslationInfoComponent(obj: DataObject<*, *>, parent: BaseComponent?) :
        BaseEntityPage(obj, parent) {

    /**
     * Kotlin runs property initializers in declaration order, so this must stay above advertising;
     * otherwise createAdvertising would read translation before it is set.
     */
    private val translation = Broadcast(entity)
    /**
     * Set only in createView; reading it earlier, as in onBindView before createView, throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var contentLayout: LinearLayout


    private val advertising = createAdvertising()

    init {
        if (advertising != null) {
            addChild(advertising)
        }
    }

    /**
     * Returns null unless the entity has the "showAdvertising" flag and at least one banner is
     * found for the ids in settings; otherwise wraps all found banners in an auto-scrolling
     * carousel query.
     */
    private fun createAdvertising(): CarouselComponent? {
        var carouselComponent: CarouselComponent? = null

        if (translation.hasFlag("showAdvertising")) {
            val bannerIds = SettingsManager.instance().bannerIds
            val banners = EntityRepository().findAllModelsByTypeAndIds("banner", bannerIds)

            if (banners.isNotEmpty()) {
                val carouselEntity = EntityQuery().apply {
                    type = "carousel"
                    entityList.addAll(banners)
                    putValue("autoScroll", true)
                    putValue("scrollDelay", 30)
                }
                carouselComponent = CarouselComponent(carouselEntity,this)
            }
        }
        return carouselComponent
    }


    companion object {
        fun createTranslationInfo(translation: Broadcast): EntityQuery {
            return EntityQuery(translation).apply { type = "TRANSLATION_INFO" }
        }
    }

    fun showTranslationInfo() {
        // Hands the current activity, this page and the underlying entity to AskQuestionHelper,
        // which does the channel lookup and the asking.
        AskQuestionHelper.fetchChannelAndAsk(activity,this, translation.entity)
    }

    override fun createView(ctx: Context, frame: ViewGroup?): View {
        val contentLayout = LinearLayout(ctx)
        contentLayout.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        contentLayout.orientation = LinearLayout.VERTICAL
        val scrollView = NestedScrollView(ctx)
        scrollView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        // The local contentLayout shadows the field, so the qualified this is needed to store it
        // for onBindView.
        this@TranslationInfoComponent.contentLayout = contentLayout
        scrollView.addView(contentLayout)

        return scrollView
    }

    override fun onBindView(view: View) {
        super.onBindView(view)
        // The order of these attach calls is the on-screen order, because each one appends to the
        // vertical layout.
        TranslationInfoHeader(this).attachTo(contentLayout)
        EntityOptionsPart(this).attachTo(contentLayout)
        // The carousel is a child component, not a part, so its view is inflated, bound and added
        // by hand; this places it between the options and the info row.
        advertising?.run {
            val adView = inflateView(view.context, contentLayout)
            onBindView(adView)
            contentLayout.addView(adView)
        }
        LabelRow(this, "info").attachTo(contentLayout)
        RelatedEntitiesSource.create(this, "user", BoldTextStyler()).attachTo(contentLayout)
    }

}
