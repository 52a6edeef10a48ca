package biz.i20.campuzcore.ng.engine.component.listitem.view.holder

import android.view.View
import biz.i20.campuzcore.ui.holder.BaseViewHolder

/**
 * Holds a list item's view that is shown outside a list, so the item binds into a plain container.
 */
open class ItemViewHolder(itemView: View) : BaseViewHolder(itemView)
