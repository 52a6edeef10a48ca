package biz.i20.campuzcore.entity.menu

import android.content.Context
import biz.i20.campuzcore.R.color as ColorRes
import biz.i20.campuzcore.R.drawable as DrawableRes
import biz.i20.campuzcore.R.string as StringRes
import biz.i20.campuzcore.R.id as ViewIds
import biz.i20.campuzcore.auth.session.UserManager
import biz.i20.campuzcore.component.BaseComponent
import biz.i20.campuzcore.eventscreen.menu.EditPermissions
import biz.i20.campuzcore.eventscreen.menu.EventDetailScreen
import biz.i20.campuzcore.settings.SettingsManager
import biz.i20.campuzcore.stream.isTagged
import biz.i20.campuzcore.action.ActionFactory
import biz.i20.campuzcore.exhibit.options.model.ActionItem
import biz.i20.data.database.entity.EntityNode
import biz.i20.data.database.`object`.wrapper.Meeting
import org.threeten.bp.ZonedDateTime

class EventActions(private val component: EventDetailScreen) :
    OptionBuilder<Meeting>() {

    /**
     * Both singletons are fetched once per instance, but their flags are read again each time
     * buildActions runs.
     */
    private val settings = SettingsManager.getInstance()
    private val session = UserManager.getInstance()

    override fun createOptions(
        baseComponent: BaseComponent,
        entity: EntityNode
    ): List<ActionItem> {
        val entityWrapper = Meeting(entity)
        return buildActions(baseComponent, entityWrapper)
    }


    fun buildActions(
        baseComponent: BaseComponent, entityWrapper: Meeting
    ): List<ActionItem> {
        val context = baseComponent.activity
        // List order is menu order. Actions that return null are left out, and extraActions is
        // appended after all of them.
        return listOfNotNull(
            editAction(context),
            ActionFactory.createNoteAction(baseComponent, entityWrapper.entity),
            favoriteAction(context, entityWrapper),
            ActionFactory.createQuestionAction(component.activity, entityWrapper.entity),
            buildQuestionOption(baseComponent, entityWrapper, component),
            pollingAction(context),
            buildNoteOption(baseComponent, entityWrapper),
            shareAction(context),
            translationAction(context, entityWrapper)
        ) +
                extraActions(context, entityWrapper)
    }

    /**
     * The schedule setting decides whether any favorite item appears.
     */
    fun isFavoriteEnabled() = settings.isScheduleEnabled()
    /**
     * Only events of type "broadcast_item" get the translation item.
     */
    fun isBroadcast(event: Meeting) = event.hasType("broadcast_item")
    private fun extraActions(context: Context, event: Meeting): List<ActionItem> = emptyList()


    private fun editAction(context: Context): ActionItem? {
        return if (EditPermissions.canCreateOrEdit()) ActionItem(
            ViewIds.option_event_edit,
            DrawableRes.ic_edit_new_24dp,
            context.getString(StringRes.edit),
            component::invokeEditAction
        ) else null
    }

    private fun favoriteAction(
        context: Context,
        event: Meeting
    ): ActionItem? {
        // There are three states: linked to the current user, tagged, or neither. Only the last
        // offers adding to the schedule, and all three call invokeActionToSchedule.
        return if (isFavoriteEnabled())
            if (event.entity.hasRelationshipTo(
                    "user",
                    session.getMyUniqueNumberOrLoad()
                )
            )
                // The linked and tagged items differ only in the fifth argument, which is false
                // here and true in the tagged branch.
                ActionItem(
                    ViewIds.option_event_favorite,
                    DrawableRes.ic_done,
                    context.getString(StringRes.event_is_liked),
                    component::toggleFavorite,
                    false,
                    ColorRes.text_light_primary,
                    ColorRes.saas_green_selector,
                )
            else
                if (event.entity.isTagged())
                    ActionItem(
                        ViewIds.option_event_favorite,
                        DrawableRes.ic_done,
                        context.getString(StringRes.event_is_liked),
                        component::toggleFavorite,
                        true,
                        ColorRes.text_light_primary,
                        ColorRes.saas_green_selector,
                    )
                else
                    ActionItem(
                        ViewIds.option_event_favorite,
                        DrawableRes.ic_add,
                        context.getString(StringRes.event_option_to_schedule),
                        component::toggleFavorite
                    ) else null
    }

    private fun shareAction(context: Context): ActionItem? {
        return if (settings.isShareEnabled()) ActionItem(
            ViewIds.option_event_share,
            DrawableRes.ic_event_option_share,
            context.getString(StringRes.event_option_share),
            component::shareEvent
        ) else null
    }

    private fun translationAction(context: Context, event: Meeting): ActionItem? {
        return if (isBroadcast(event)) ActionItem(
            ViewIds.option_event_translation,
            DrawableRes.ic_event_option_translation,
            context.getString(StringRes.event_option_translation),
            component::showBroadcastChoices
        ) else null
    }

    private fun pollingAction(context: Context): ActionItem? {
        val showPolling = settings.isPollingEnabled()
        val pollingForConnected = settings.isPollingForAuthorizedOnly()
        // Shown when polling is on and either open to everyone or the session is authorized.
        return if (showPolling && (!pollingForConnected || session.isAuthorized)) ActionItem(
            ViewIds.option_event_polling,
            DrawableRes.ic_option_polling,
            context.getString(StringRes.option_polling),
            component::refreshLoaderState
        ) else null
    }

    companion object{
        // Sets the start and end of the entity to the current time.
        fun scheduleNow(entity: EntityNode) : Boolean{
            val settings = SettingsManager.getInstance()
            val now = ZonedDateTime.now()
            // dateStart and dateEnd get the same value, so the entity has zero length.
            entity.putValue("dateStart", now.toEpochSecond())
            entity.putValue("dateEnd", now.toEpochSecond())
            settings.isQuickEventEnabled()
            settings.isQuickBroadcastEnabled()
            // This never varies; callers always get true.
            return true
        }
    }
}
