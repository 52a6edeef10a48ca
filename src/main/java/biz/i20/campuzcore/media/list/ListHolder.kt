/*
 * Adapts an embedded list's view holder to a BaseListHolder. It passes the holder's root and
 * recycler view plus two empty lists, and keeps the sectioned list component alongside.
 */
package biz.i20.campuzcore.media.list

import biz.i20.campuzcore.list.view.ListViewHolder
import biz.i20.campuzcore.features.content.components.parts.partials.BaseListHolder
import biz.i20.campuzcore.ui.list.section.SectionedListComponent

class ListHolder(
    private val listVh : ListViewHolder,
    private val listViewFlow: SectionedListComponent
) : BaseListHolder(listVh.root, listVh.recyclerView, listOf(), listOf())
