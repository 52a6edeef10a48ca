/*
 * Wraps a CurrentEvent as a list item adapted from its act.
 */
package biz.i20.campuzcore.currentevent.item

import biz.i20.campuzcore.view.actscenes.item.ContentItemAdapter
import biz.i20.campuzcore.currentevent.model.CurrentEvent

class CurrentEventItem(val currentEvent: CurrentEvent) : ContentItemAdapter(currentEvent.act)
