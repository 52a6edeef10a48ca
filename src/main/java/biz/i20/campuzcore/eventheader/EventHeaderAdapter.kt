/*
 * Binds an entity to an event header. The holder comes from EventHeaderViewHolder's factory, bind
 * stores the entity and hands it to the holder, and events are passed on to the holder's bookmark
 * delegate.
 */
package biz.i20.campuzcore.eventheader

import android.content.Context
import android.view.ViewGroup
import biz.i20.campuzcore.attach.Event
import biz.i20.campuzcore.component.BaseObjectComponent
import biz.i20.campuzcore.viewholder.ItemBinder
import biz.i20.data.database.entity.EntityNode

class EventHeaderAdapter(private val component: BaseObjectComponent) :
    ItemBinder<EntityNode, EventHeaderViewHolder>() {

    public override fun createHolder(ctx: Context, v: ViewGroup?): EventHeaderViewHolder {
        return EventHeaderViewHolder.Factory.create(component.activity, v, component)
    }

    fun bind(entity: EntityNode) {
        setData(entity)
        holder?.bindEvent(entity)
    }

    /**
     * Events are passed on only once bindEvent has set a delegate; until then each event stops
     * after super.
     */
    override fun onEvent(eventObject: Event) {
        super.onEvent(eventObject)
        holder?.delegate?.onEvent(eventObject)
    }
}
