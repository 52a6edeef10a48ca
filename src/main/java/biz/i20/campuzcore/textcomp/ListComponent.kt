/*
 * A base presenter that renders one entity as a text page built from an image header, the info
 * text in a web view, a media group and an optional subclass part. When the data flow delivers
 * entities, pickEntity chooses one (the first by default). renderEntities then rebuilds the
 * inner_content layout from buildComponents. The no-data text is shown when no entity was picked
 * or when no part attached itself. Subclasses supply createExtraComponent and may override
 * building and picking.
 */
package biz.i20.campuzcore.textcomp

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.LinearLayout
import android.widget.TextView

import app.view.setVisibleOrGone
import biz.i20.campuzcore.R
import biz.i20.campuzcore.component.BaseComponent
import biz.i20.campuzcore.component.BaseObjectComponent
import biz.i20.campuzcore.comments.compose.BaseListPresenter
import biz.i20.campuzcore.app.ui.component.part.ComponentPart
import biz.i20.campuzcore.image.header.PlaceImageHeader
import biz.i20.campuzcore.slider.layout.ZeroPaddingImageAdjuster
import biz.i20.campuzcore.media.asset.MediaGroupPart
import biz.i20.campuzcore.app.ui.component.part.web.WebContentItem
import biz.i20.data.database.entity.EntityNode
import biz.i20.data.database.entity.EntityQuery
import biz.i20.data.database.entity.wrapper.attachment.Attachment
import io.reactivex.Completable

abstract class ListComponent(obj: EntityQuery, parent: BaseComponent?) : BaseListPresenter(obj, parent) {
    override fun createView(
        ctx: Context,
        parent: ViewGroup?
    ): View {
        return LayoutInflater.from(ctx)
            .inflate(R.layout.component_text, parent, false)
    }

    /**
     * Returning null leaves the extra part out, because buildComponents collects parts with
     * listOfNotNull.
     */
    abstract fun createExtraComponent(entity: EntityNode): ComponentPart?

    protected open fun buildComponents(entity: EntityNode): List<ComponentPart> {
        val query = EntityQuery(entity)
        val objectComponent = BaseObjectComponent(query, this)
        // These are the entity types handed to the media group part.
        val mediaTypes = listOf("assetGallery", "document", "audio", "assetAudio", "video", "assetVideo")

        val imageEntity = entity.findImage()
        // Without an image the header is still built, with a null attachment.
        val attachment = if (imageEntity != null) Attachment(imageEntity) else null
        val adjuster = ZeroPaddingImageAdjuster()

        // The order of this list is the order in which parts are attached inside inner_content.
        return listOfNotNull(
            PlaceImageHeader(this, attachment, adjuster),
            WebContentItem(this, resolveInfoText(entity), WebViewConfig.instance),
            MediaGroupPart(objectComponent, mediaTypes),
            createExtraComponent(entity)
        )
    }

    protected open fun pickEntity(entities: MutableList<EntityNode>): EntityNode? {
        return entities.firstOrNull()
    }

    /**
     * Returns the text to display in the info web view: the entity's own "info" field,
     * else the component's "text" setting.
     */
    protected fun resolveInfoText(entity: EntityNode?): String {
        return entity?.getString("info") ?: componentObject.getString("text")
    }

    protected fun setNoDataVisible(visible: Boolean) {
        val view: View? = rootView
        if (view != null) {
            // The no-data text is optional: if the root view or the text view is missing, the call
            // does nothing.
            val noDataText = view.findViewById<TextView?>(R.id.component_list_no_data_text)
            if (noDataText != null) {
                noDataText.setVisibleOrGone(visible)
            }
        }
    }

    override fun isSubscribed(): Boolean {
        return false
    }

    override fun proceedDataFlowChain(entities: List<EntityNode>): Completable {
        // toMutableList makes a copy, so an overriding pickEntity may change the list without
        // touching the caller's one.
        val entity = pickEntity(entities.toMutableList())

        if (entity == null) {
            setNoDataVisible(true)
        } else {
            renderEntities(entity)
        }

        // The parent's chain continues whether or not anything was rendered.
        return super.proceedDataFlowChain(entities)
    }

    private fun renderEntities(entity: EntityNode) {
        val innerContent = requiredView.findViewById<LinearLayout>(R.id.inner_content)
        // Earlier parts are removed first, so repeated deliveries replace the content instead of
        // stacking views.
        innerContent.removeAllViews()

        var anyVisible = false
        for (component in buildComponents(entity)) {
            // A part counts as content only when attachTo returns true; for example, if only the
            // web text attaches, anyVisible is true and the no-data text is hidden.
            if (component.attachTo(innerContent)) {
                anyVisible = true
            }
        }

        setNoDataVisible(!anyVisible)
    }

    /**
     * A single shared function instance is passed to every WebContentItem to configure its
     * WebView.
     */
    private class WebViewConfig private constructor() : kotlin.Function1<WebView, Unit> {
        override fun invoke(wv: WebView) {
            configureWebView(wv)
        }

        companion object {
            val instance: (WebView) -> Unit = WebViewConfig()
        }
    }

    companion object {
        protected fun configureWebView(wv: WebView) {
            // Turns off the WebView cache so content is always loaded fresh, and raises its render
            // priority.
            wv.settings.cacheMode = WebSettings.LOAD_NO_CACHE
            wv.settings.setRenderPriority(WebSettings.RenderPriority.HIGH)
        }
    }
}
