package biz.i20.campuzcore.view.list.adapters

import biz.i20.campuzcore.ui.adapter.BindableItem
import com.mikepenz.fastadapter.adapters.ItemAdapter

/**
 * The items of a list of synopses.
 */
class SynopsesAdapter : ItemAdapter<BindableItem<*, *>>()
