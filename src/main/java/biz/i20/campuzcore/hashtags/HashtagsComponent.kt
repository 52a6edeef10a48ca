/*
 * Shows an entity's track and term references as a wrapping row of bold, link-coloured text tags.
 * Each tag opens a list of entities of the owning type that reference it. The tags are read from
 * dataStore once at construction, and createView normalises their names, drops those with no name,
 * and adds one TextView per remaining tag to the flexbox. A tap builds an action from the data
 * store's type and shows it through the parent component.
 */
package biz.i20.campuzcore.hashtags

import android.content.Context
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.view.dpToPx
import biz.i20.campuzcore.R
import biz.i20.campuzcore.action.ActionFactory
import biz.i20.campuzcore.component.BaseObjectComponent
import biz.i20.campuzcore.eventscreen.menu.HashtagNormalizer
import biz.i20.campuzcore.partials.BaseComponent
import biz.i20.campuzcore.stream.showInComponent
import biz.i20.data.database.entity.EntityNode as EntityObject
import com.google.android.flexbox.FlexboxLayout
import ui.viewext.addViews

class HashtagsComponent(parentComponent: BaseObjectComponent): BaseComponent(parentComponent) {
    /**
     * Read once when the component is constructed; hasContent and createView both use this same
     * list.
     */
    private val tags = dataStore.getReferencedEntities("track","term")


    private fun createTagView(context: Context, hashTag: EntityObject, hashTagName: String): View {
        return TextView(context).apply {
            (dpToPx(4)).let {
                setPadding(it,it,it,it)
            }
            setTypeface(Typeface.DEFAULT_BOLD)
            textSize = 14f
            text = hashTagName
            setTextColor(ContextCompat.getColorStateList(context, R.color.general_text_color_link_selector))
            setOnClickListener {
                openTagSearch(hashTag, hashTagName)
            }
        }
    }

    private fun openTagSearch(entity: EntityObject, tagName: String) {
        // Same type-to-action mapping as HashtagListComponent, but the type comes from dataStore
        // and the result is shown in the parent component; unknown types give null and the tap is
        // ignored.
        val action = when (dataStore.type) {
            "event" -> {
                ActionFactory.shared.eventListAction(tagName, entity.getReferencingEntities("event"))
            }
            "exhibit" -> {
                ActionFactory.shared.entityDateAction("list", tagName, entity.getReferencingEntities("exhibit"))

            }
            "product" -> {
                ActionFactory.shared.entityDateAction("list", tagName, entity.getReferencingEntities("product"))
            }
            "organization" -> {
                ActionFactory.shared.entityDateAction("list", tagName, entity.getReferencingEntities("organization"))
            }
            else -> null
        }

        action?.showInComponent(parentComponent)
    }

    override fun createView(ctx: Context, inflater: LayoutInflater, group: ViewGroup?): View {
        root = inflater.inflate(R.layout.flexbox_hashtags,group,false)
        val flexBox = root.findViewById<FlexboxLayout>(R.id.box)
        // Example: three tags where the second normalises to null leave two pairs after mapNotNull
        // and give two TextViews, in the original order.
        tags.asSequence().map {
            it to HashtagNormalizer.normalizeHashtag(it)
        }.mapNotNull { pair ->
            // tags without a normalized name are left out
            pair.second?.let { pair.first to it }
        }
            .toList().let {list->
                list.map { (entity,title)->
                    createTagView(ctx,entity,title)
                }
            }.also {
                flexBox.addViews(it)
            }
       return root
    }

    /**
     * Checks the raw tag list rather than the normalised names, so a list whose names all
     * normalise to null still counts as content.
     */
    override fun hasContent(): Boolean {
        return tags.isNotEmpty()
    }
}
