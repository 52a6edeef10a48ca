package biz.i20.campuzcore.listitem.event

import biz.i20.campuzcore.auth.session.UserManager
import biz.i20.campuzcore.auth.session.UserTagManager
import biz.i20.campuzcore.auth.session.flags.FeatureFlags
import biz.i20.campuzcore.component.BaseComponent
import biz.i20.campuzcore.ng.engine.component.meeting.EventTimeLabel
import biz.i20.campuzcore.settings.SettingsManager
import biz.i20.campuzcore.theme.ThemeManager
import biz.i20.campuzcore.util.ColorHelper
import biz.i20.data.database.filter.DateEqualFilter
import app.realm.repository.EntityRepository

/**
 * Flags, theme colour and settings are read at construction. Each EventItem using the default gets
 * its own copy.
 */
public class EventSettings(var parent : BaseComponent? = null) {
    val tagManager = UserTagManager.instance
    val userManager = UserManager.instance
    val isShowTimerOnEventCell = FeatureFlags.isEnabled("showTimerOnEventCell")
    val isShowParentPlaceOnEventList = FeatureFlags.isEnabled("showParentPlaceOnEventList")
    val isShowCategoryOnEventCell = FeatureFlags.isEnabled("showCategoryOnEventCell")
    val isNewUi: Boolean = SettingsManager.instance.useNewUi()

    val defaultTintColor =
        ColorHelper.getColorWithAlpha(
            ThemeManager.ThemeColorKey.ELEMENT_DEFAULT_TINT_COLOR
        )

    /**
     * These lazy values read the parent on first access and keep that result, even if parent is
     * reassigned later.
     */
    val meeting: DateEqualFilter? by lazy { EventTimeLabel.findDateEqualFilter(parent) }

    val isForeignSchedule by lazy { parent?.containsParamKey("IS_FOREIGN_SCHEDULE") ?: false }

    /**
     * A missing parent or parameter gives 0, and the repository is then queried with id 0.
     */
    val foreignUserId by lazy { parent?.getIntParam("FOREIGN_USER_ID") ?: 0 }

    /**
     * This lookup runs only for foreign schedules.
     */
    val userEvent by lazy {
        EntityRepository().findModelByTypeAndId(
            "user",
            foreignUserId
        )
    }
}
