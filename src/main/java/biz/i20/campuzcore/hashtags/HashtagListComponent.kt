/*
 * Binds a HashtagData to a HashtagsHolder and turns tag taps into list screens shown in the given
 * activity. Each created holder sends taps to onHashTagClick, which picks an action from the
 * stored data's parent type and the entities that reference the tapped tag. bindEntityTags builds
 * the data from an entity's track and term references, and isDisplayable rejects data that has no
 * tags.
 */
package biz.i20.campuzcore.hashtags

import android.app.Activity
import android.content.Context
import android.view.ViewGroup
import biz.i20.campuzcore.action.ActionFactory
import biz.i20.campuzcore.stream.showInActivity
import biz.i20.campuzcore.viewholder.ItemBinder
import biz.i20.data.database.entity.EntityNode as EntityObject

class HashtagListComponent(private val activity: Activity):ItemBinder<HashtagData, HashtagsHolder>() {
    override fun createHolder(ctx: Context, group: ViewGroup?): HashtagsHolder {
        return HashtagsHolder.create(ctx,group).also {
            it.onTagClick = this::onHashTagClick
        }
    }

    override fun isDisplayable(data: HashtagData): Boolean {
        return data.tags.isNotEmpty()
    }

    private fun onHashTagClick(entity: EntityObject, tagName: String) {
        // data is the value last stored through setData; when it is null or its type isn't listed,
        // action is null and the tap does nothing.
        val action = when (data?.parentType) {
            "event" -> {
                // Events get their own list action, while the other three types share
                // entityDateAction with "list" as the first argument.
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

        action?.showInActivity(activity)
    }

    fun bindHashTags(data: HashtagData) {
        setData(data)
        // The safe call skips rendering when no holder exists yet, but setData has already stored
        // the data.
        holder?.setTags(data.tags)
    }

    fun bindEntityTags(parentEntity: EntityObject){
        val data = HashtagData(parentEntity.type, parentEntity.getReferencedEntities("track","term"))
        bindHashTags(data)
    }
}
