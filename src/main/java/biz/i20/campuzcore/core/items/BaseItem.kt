package biz.i20.campuzcore.core.items

import biz.i20.campuzcore.ui.adapter.BindableItem

/**
 * A list item bound from its model.
 */
typealias BaseItem<Model, Holder> = BindableItem<Model, Holder>
