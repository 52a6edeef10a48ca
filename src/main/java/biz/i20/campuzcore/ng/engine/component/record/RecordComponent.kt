/*
 * Hosts the screen for creating or editing one record. The presenter is built as soon as the
 * component is constructed, from the record wrapped around the component's data object and the
 * session's user. The presenter reports success through onCreateOrEditSuccess. That callback
 * updates the listed entity, notifies parent components and closes the screen.
 */
package biz.i20.campuzcore.ng.engine.component.record

import android.content.Context
import android.view.View
import android.view.ViewGroup
import biz.i20.campuzcore.component.BaseComponent
import biz.i20.campuzcore.component.BaseObjectComponent
import biz.i20.campuzcore.auth.session.UserSession
import biz.i20.campuzcore.events.EventFactory
import biz.i20.data.database.entity.DataObject
import biz.i20.data.database.entity.EntityNode as EntityObject
import biz.i20.data.database.entity.EntityQuery
import biz.i20.data.database.`object`.wrapper.Booking as Record
import biz.i20.data.database.education.UserProfile

class RecordComponent(
    obj: DataObject<*, *>,
    parentComponent: BaseComponent
) : BaseObjectComponent(obj, parentComponent) {

    /**
     * Built during construction, so a session without a user database object makes the `!!` throw
     * and the component cannot be created.
     */
    private val presenter = RecordPresenter(
        initialData = Record(dataObject.rootNode()),
        user = UserProfile(UserSession.getInstance().userDatabaseObject!!),
        activity = getCurrentActivity(),
        rxTrackable = this,
        onActionComplete = this::onCreateOrEditSuccess
    )

    /**
     * Replaces the whole item list with the single updated entity, bubbles a special
     * entity-updated event of type "record", and then leaves the screen.
     */
    fun onCreateOrEditSuccess() {
        val e = dataObject.entity
        entityList.items().replace(mutableListOf(e))
        bubbleEvent(EventFactory.specialEntityUpdated(e.id, "record"))
        onBackPressed()
    }

    override fun createView(ctx: Context, group: ViewGroup?): View {
        return presenter
            .getOrCreateHolder(ctx, group)
            .root
    }

    companion object Factory {
        /**
         * A null record yields a query holding a fresh, empty entity, which opens the screen in
         * create mode; otherwise the record's own entity is used.
         */
        fun fromRecord(record: Record? = null) : EntityQuery {
            return EntityQuery().apply {
                setType("record")

                entity = record?.entity ?: EntityObject()
            }
        }
    }
}
