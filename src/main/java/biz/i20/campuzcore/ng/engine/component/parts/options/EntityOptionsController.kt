/*
 * Builds an entity's list of actions and shows it in an EntityOptionsPartView. bindEntity picks an
 * OptionBuilder by the runtime type of the owning component. It puts the default action from
 * ActionFactory first, adds the builder's options after it and passes the list to showOptions.
 * showOptions stores the list as data and pushes it into the view if one exists, so binding may
 * happen before or after createView. A tap on a row comes back through onOptionClick, which
 * activates that item's action.
 */
package biz.i20.campuzcore.ng.engine.component.parts.options

import android.content.Context
import android.view.ViewGroup
import biz.i20.campuzcore.component.BaseComponent
import biz.i20.campuzcore.contest.registration.ContestEntryFragment
import biz.i20.campuzcore.eventscreen.menu.EventDetailScreen
import biz.i20.campuzcore.entity.menu.ContestActions
import biz.i20.campuzcore.entity.menu.EntityMenuBuilder
import biz.i20.campuzcore.entity.menu.EventActions
import biz.i20.campuzcore.entity.menu.EventOptionBuilder
import biz.i20.campuzcore.entity.menu.MeetingActions
import biz.i20.campuzcore.entity.menu.OptionBuilder
import biz.i20.campuzcore.entity.menu.PlaceOptionBuilder
import biz.i20.campuzcore.entity.menu.UserQuestionOptionBuilder
import biz.i20.campuzcore.action.ActionFactory
import biz.i20.campuzcore.exhibit.options.model.ActionItem
import biz.i20.campuzcore.place.entity.PlaceEntityPage
import biz.i20.campuzcore.section.tabs.SectionEntityPage
import biz.i20.campuzcore.group.tabs.GroupEntityComponent
import biz.i20.campuzcore.group.tabs.GroupParticipantsActions
import biz.i20.campuzcore.ng.engine.component.meeting.detail.MeetingDetailView
import biz.i20.campuzcore.ng.engine.component.parts.list.PartController
import biz.i20.campuzcore.component.userprofile.UserProfileComponent
import biz.i20.campuzcore.translation.info.TranslationInfoComponent
import biz.i20.data.database.entity.EntityNode

class EntityOptionsController(private val component: BaseComponent) :
    PartController<List<ActionItem>,
            EntityOptionsPartView>() {


    /**
     * Passed to the view factory as the click callback, so a tapped row runs its own ActionItem's
     * action.
     */
    private fun onOptionClick(option: ActionItem) {
        option.action.activate()
    }

    public override fun createView(ctx: Context, group: ViewGroup?): EntityOptionsPartView {
        return EntityOptionsPartView.create(ctx, group, ::onOptionClick)
            // Kept as this controller's view, so options bound later reach it; those bound
            // before are shown at once.
            .also { view -> attachHolder(view); data?.let { view.setOptions(it) } }
    }



    /**
     * Same as bindEntity, under a shorter name.
     */
    fun bind(entity: EntityNode) = bindEntity(entity)

    /** The options row; throws before it is built. */
    fun requireView(): EntityOptionsPartView = requireHolder

    fun bindEntity(entity: EntityNode) {
        val parent = component
        // The first matching type wins; for example, a PlaceEntityPage gets a PlaceOptionBuilder.
        // A component of none of these types gets no builder, so its list holds only the default
        // action, or nothing at all.
        val optionBuilder: OptionBuilder<*>? = when (parent) {
            is EventDetailScreen -> ({
                EventActions(parent)
            })()
            is PlaceEntityPage -> PlaceOptionBuilder(parent)


            is UserProfileComponent -> EntityMenuBuilder(parent)


            is SectionEntityPage -> EventOptionBuilder(parent)
            is ContestEntryFragment -> ContestActions(parent)
            is GroupEntityComponent -> GroupParticipantsActions(parent)
            is TranslationInfoComponent -> UserQuestionOptionBuilder(parent)
            is MeetingDetailView -> MeetingActions(parent)
            else -> null
        }

        // The default action always comes first, and listOfNotNull drops it when the factory
        // returns null. For example, a default action plus three builder options gives four items,
        // with the default at index 0.
        val options = listOfNotNull(
            ActionFactory.createDefaultAction(
                parent,
                entity
            )
        ) + (optionBuilder?.createOptions(
            parent,
            entity
        ) ?: emptyList<ActionItem>())

        showOptions(options)


    }

    /**
     * The data is stored before the view is touched, so a view created later can still show it;
     * with no view yet, the list is only stored.
     */
    override fun showOptions(data: List<ActionItem>) {
        super.setData(data)
        partView?.setOptions(data)
    }
}
