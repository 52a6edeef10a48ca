/*
 * Chooses a differ for a view component by its runtime type. Entity pages get an EntityUpdateItem,
 * picker list presenters get a RemovingCollectionDiffer, and other list presenters get a
 * CollectionDiffer. Any other component gets a plain ComponentDiffer, which reports NOTHING.
 */
package biz.i20.campuzcore.update.diff

import biz.i20.campuzcore.channelpicker.PickerComponent
import biz.i20.campuzcore.comments.compose.BaseListPresenter
import biz.i20.campuzcore.component.BaseEntityPage
import biz.i20.campuzcore.component.BaseObjectComponent
import biz.i20.campuzcore.diff.entity.EntityUpdateItem
import biz.i20.data.database.entity.EntityNode

object DiffFactory {

    fun forCollection(collectionComponent: BaseListPresenter): CollectionDiffer {
        return when(collectionComponent) {
            is PickerComponent -> RemovingCollectionDiffer(collectionComponent)
            else -> CollectionDiffer(collectionComponent)
        }
    }

    fun forView(viewComponent: BaseObjectComponent): ComponentDiffer<*> {
        return when (viewComponent) {
            is BaseEntityPage -> forEntity(viewComponent.entity, viewComponent)
            is BaseListPresenter -> forCollection(viewComponent)
            else -> ComponentDiffer(viewComponent)
        }
    }

    internal fun forEntity(entity: EntityNode, entityComponent: BaseEntityPage) : EntityUpdateItem {
        return EntityUpdateItem(entity, entityComponent)
    }

}
