/*
 * Supplies the option menu for a group screen: an empty list, or a single participants item when
 * the group's showUserButtonOnGroup feature flag is true. Tapping that item calls back into the
 * owning GroupEntityComponent to open the participant list.
 */
package biz.i20.campuzcore.group.tabs

import biz.i20.campuzcore.R
import biz.i20.campuzcore.component.BaseComponent
import biz.i20.campuzcore.entity.menu.OptionBuilder
import biz.i20.campuzcore.exhibit.options.model.ActionItem
import biz.i20.campuzcore.auth.session.flags.FeatureFlags
import biz.i20.data.database.entity.EntityNode as EntityObject
import biz.i20.data.database.entity.wrapper.Group

class GroupParticipantsActions(private val parent: GroupEntityComponent) : OptionBuilder<Group>() {
    override fun createOptions(baseComponent: BaseComponent, entity: EntityObject): List<ActionItem> {
        return buildActions(baseComponent, Group(entity))
    }

    fun buildActions(baseComponent: BaseComponent, entityWrapper: Group): List<ActionItem> = listOfNotNull(
        FeatureFlags.getBoolean(entityWrapper.entity, "showUserButtonOnGroup").takeIf { it }?.let {
            ActionItem(
                R.id.option_group_message, R.drawable.ic_user_option_message,
                baseComponent.getStringRes(R.string.group_screen_tab_participants), {
                    parent.openParticipants(entityWrapper)

                }
            )
        }
    )
}
