package biz.i20.campuzcore.ng.engine.component.entity.option.items

import biz.i20.campuzcore.exhibit.options.model.ActionItem

/**
 * One entity option, with the number of options shown beside it.
 */
data class OptionData(val action: ActionItem, val count: Int)
