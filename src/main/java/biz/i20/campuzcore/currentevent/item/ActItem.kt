package biz.i20.campuzcore.currentevent.item

import biz.i20.campuzcore.currentevent.model.CurrentEvent
import biz.i20.campuzcore.view.actscenes.item.ContentItemAdapter

/**
 * A plain act row, for an act that has no current event.
 */
class ActItem(val currentEvent: CurrentEvent) : ContentItemAdapter(currentEvent.act)
