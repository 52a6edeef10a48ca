package biz.i20.campuzcore.feature.picker.grouppicker.item

import biz.i20.data.database.entity.wrapper.Group

/**
 * A group in the picker list, whether it is checked and whether the user may change that.
 */
data class GroupSelectionItemVm(
    val group: Group,
    var isChecked: Boolean,
    val isMutable: Boolean,
)
