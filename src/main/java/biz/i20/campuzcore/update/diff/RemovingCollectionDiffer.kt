package biz.i20.campuzcore.update.diff

import biz.i20.campuzcore.channelpicker.PickerComponent
import biz.i20.campuzcore.instance.update.diff.InstanceDiff

/**
 * A collection differ used for picker components which always reports [ItemAction.REMOVE],
 * whatever the diff contains.
 */
class RemovingCollectionDiffer(component: PickerComponent) : CollectionDiffer(component){

    /**
     * The parent's entity and filter checks are skipped, so every diff removes a picker.
     */
    override fun computeChange(diff: InstanceDiff): ItemAction {
        return ItemAction.REMOVE
    }

}
