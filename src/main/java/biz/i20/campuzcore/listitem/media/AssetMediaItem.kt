/*
 * Shows a document media entity as a list row. DocumentMedia wraps the entity, and DocumentItem
 * binds the row view and is given a callback that calls performClick. destination hands the
 * document to create, which picks the action to run.
 */
package biz.i20.campuzcore.listitem.media

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import biz.i20.campuzcore.R.layout as LayoutIds
import biz.i20.campuzcore.action.ActionFactory
import biz.i20.campuzcore.asset.item.DocumentItem
import biz.i20.campuzcore.auth.session.flags.FeatureFlags
import biz.i20.campuzcore.component.BaseComponent
import biz.i20.campuzcore.listitem.ListItem
import biz.i20.campuzcore.settings.SettingsManager
import biz.i20.campuzcore.ui.holder.BaseViewHolder
import biz.i20.data.database.entity.Action
import biz.i20.data.database.entity.DataObject
import biz.i20.data.database.`object`.wrapper.media.DocumentMedia

class AssetMediaItem(obj: DataObject<*, *>, parent: BaseComponent?) : ListItem(obj, parent) {

    private val document = DocumentMedia(entity)
    private val documentItem = DocumentItem(document) { performClick() }

    override fun bindData(ctx: Context, parentHolder: BaseViewHolder, bundle: Bundle?, highlighted: Boolean) {
        super.bindData(ctx, parentHolder, bundle, highlighted)
        documentItem.bindView(parentHolder.itemView)
    }

    /**
     * A getter, so the asset path and the feature flag are read again on each access.
     */
    override val destination: Action get() {
        return create(document)
    }
    override fun createItemView(
        context: Context,
        parent: ViewGroup?
    ): View {
        return LayoutInflater.from(context).inflate(LayoutIds.item_asset_media, parent, false)
    }
    companion object Factory {

        fun create(document: DocumentMedia): Action {
            val path =  document.resolveUrl(SettingsManager.instance.assetPath2)
            // PDFs open in the built-in document view only when the feature is enabled
            return if (path.endsWith(".pdf") && FeatureFlags.isEnabled("openAllPDFinComponent")) {
                ActionFactory.shared.documentAction(document)
            } else {
                ActionFactory.shared.viewAction(path)
            }
        }

    }
}
