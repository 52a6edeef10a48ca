/*
 * Decides whether a list presenter must refresh for an instance diff. It returns UPDATE when any
 * shown entity matches a raw entity being updated or deleted by both id and type, or when any
 * newly created raw entity matches one of the presenter's filters. In every other case it returns
 * NOTHING.
 */
package biz.i20.campuzcore.update.diff

import biz.i20.campuzcore.comments.compose.BaseListPresenter
import biz.i20.campuzcore.instance.update.diff.InstanceDiff
import biz.i20.campuzcore.util.getIdOrZero
import biz.i20.campuzcore.util.getTypeOrEmpty

open class CollectionDiffer(component: BaseListPresenter)
    : ComponentDiffer<BaseListPresenter>(component) {

    override fun computeChange(diff: InstanceDiff): ItemAction {

        val cEntityMatch = { // this collection contains one of the updated or deleted entities
            component.modelFlow.getEntities().any { e ->
                val entityRaw = (diff.toUpdate + diff.toDelete).find { entityRaw ->
                    entityRaw.getIdOrZero() == e.id && entityRaw.getTypeOrEmpty() == e.type
                }

                entityRaw != null
            }
        }

        val cFilterMatch = { // a new entity matches one of this collection's filters
            component.dataObject.getFilters().any { cFilter ->
                diff.toCreate.find { entityRaw ->
                    cFilter.matchesJson(entityRaw)
                } != null
            }
        }

        // The || short-circuits, so the filter scan runs only when no shown entity matched.
        return if (cEntityMatch() || cFilterMatch()) ItemAction.UPDATE else ItemAction.NOTHING
    }

    override fun toString(): String {
        return "[${component.filter}]"
    }

}
