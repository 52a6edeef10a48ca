/*
 * Lists the data store's related "user" entities as contact rows, each paired with the speaker
 * info that shares its id. The section reports content only when such users exist.
 */
package biz.i20.campuzcore.speaker.panel

import android.content.Context
import android.view.View
import android.view.ViewGroup
import biz.i20.campuzcore.component.BaseObjectComponent
import biz.i20.campuzcore.contact.ContactItem
import biz.i20.campuzcore.list.ListContainer

class UserListSection(parentComponent: BaseObjectComponent) : ListContainer(parentComponent) {

    /**
     * relatedOfType is called once, at construction, while speakerInfoList is called again on each
     * buildItems.
     */
    private val entities = dataStore.relatedOfType("user")

    override fun hasContent(): Boolean = entities.isNotEmpty()

    override fun buildItems(ctx: Context, parent: ViewGroup): List<View> {

        // If several infos share a user's id, firstOrNull picks the first match.
        val users =  dataStore.speakerInfoList()

        // Each user is paired with the speaker info that has the same id, if any.
        return entities
                            .map { ContactItem.Contact.create(it, users.firstOrNull{t -> t.id == it.id }) }
                            .map { ContactItem(getActivity(), it) }
                            .map { it.generateView(ctx, parent) }
    }

}
