/*
 * Shows a share button for an entity. bind stores the entity as ItemBinder's data; createHolder
 * builds a padded TextView whose tap reads the entity bound at that moment, fills a string
 * template with current settings and hands the text to ZalveroUtils2.shareText.
 */
package biz.i20.campuzcore.ng.engine.component.blocks.share

import android.app.Activity
import android.content.Context
import android.view.ViewGroup
import android.widget.TextView
import biz.i20.campuzcore.R
import biz.i20.campuzcore.settings.SettingsManager
import biz.i20.campuzcore.util.ZalveroUtils2
import biz.i20.campuzcore.viewholder.ItemBinder
import biz.i20.campuzcore.viewholder.ViewHolder
import biz.i20.data.database.entity.EntityNode

/**
 * A "share" row under an entity: a tap shares the app's name, the event link and the entity's
 * name as text.
 */
class SharePart(private val activity: Activity) : ItemBinder<EntityNode, SharePart.Holder>() {

    class Holder(val button: TextView) : ViewHolder(button)

    fun bind(entity: EntityNode) = setData(entity)

    public override fun createHolder(ctx: Context, group: ViewGroup?): Holder {
        val button = TextView(ctx)
        /**
         * 16dp in pixels: at density 2.0 that is 32 px at the sides and 16 px above and below.
         */
        val padding = (16 * ctx.resources.displayMetrics.density).toInt()
        button.setPadding(padding, padding / 2, padding, padding / 2)
        button.setText(R.string.share)
        button.setOnClickListener { share() }
        return Holder(button)
    }

    private fun share() {
        // Before any bind there is no entity, and a tap does nothing.
        val entity = data ?: return
        val settings = SettingsManager.current()
        val text = activity.getString(R.string.share_text_template, settings.appName, settings.eventLink, entity.getString("name"))
        ZalveroUtils2.shareText(activity, text)
    }
}
