/*
 * Shows the user's profile area. createView loads the avatar and name from the current user's
 * database object, logs a screen-enter analytics event, and shows or hides two options by project
 * and by settings. The public methods are made available to the layout through binding.component;
 * they open settings or the guide, start a support email, or log out.
 */
package biz.i20.campuzcore.component

import android.app.Activity
import android.content.Context
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import app.view.setVisibleOrGone
import biz.i20.campuzcore.R
import biz.i20.campuzcore.databinding.ComponentUserProfileBinding
import biz.i20.campuzcore.app.logic.config.apps.AppType
import biz.i20.campuzcore.auth.session.ProtobrainSettings
import biz.i20.campuzcore.auth.session.UserManager
import biz.i20.campuzcore.ui.core.manager.analytics.BmAnalyticsManager
import biz.i20.campuzcore.settings.SettingsManager
import biz.i20.campuzcore.action.ActionFactory
import biz.i20.campuzcore.util.AvatarLoader
import biz.i20.campuzcore.util.ZalveroUtils2
import biz.i20.data.database.entity.DataObject
import biz.i20.data.database.education.UserProfile
import com.bumptech.glide.RequestBuilder

/**
 * Виджет настроек пользователя
 */
class UserProfileComponent(obj: DataObject<*, *>, parent: BaseComponent?) : BaseObjectComponent(obj, parent) {

    companion object
    
    /**
     * Resolved once, when the component is constructed, and used by both createView and logout.
     */
    private val userManager: UserManager = UserManager.getCurrent()
    private lateinit var binding: ComponentUserProfileBinding

    fun openSettings() {
        launchPick(ActionFactory.contentAction())
    }

    fun sendSupportEmail() {
        val activity: Activity = activity
        // Uses the configured support address unless it is blank, otherwise the default address
        // string resource.
        val email = SettingsManager.instance().fireSupportEmail.takeIf { !it.isBlank() }
                ?: activity.getString(R.string.fire_default_support_email)
        ZalveroUtils2.sendEmail(activity, email)
        BmAnalyticsManager.logFeedbackClicked()
    }

    fun openGuide() {
        launchPick(ActionFactory.guideAction(AppType.ZALVERO))
    }

    /**
     * Clears stored preferences, schedules a user id refresh, then logs the logout event; this
     * method itself changes no view and launches no action.
     */
    fun logout() {
        ProtobrainSettings.getCurrent().clearPreferences()
        userManager.scheduleIdRefresh()
        BmAnalyticsManager.logLogout()
    }

    fun onEmptyAction() {
    }

    override fun createView(ctx: Context, group: ViewGroup?): View {
        val inflater = LayoutInflater.from(ctx)
        binding = DataBindingUtil.inflate(inflater, R.layout.component_user_profile, group, false)
        binding.component = this
        val user = userManager.userDatabaseObject
        // With no user database object the avatar is not loaded and the name text is set to null.
        if (null != user) {
            val glide: RequestBuilder<Drawable> = AvatarLoader.loadUserImage(ctx, user)
            glide.into(binding.avatar)
        }
        val profile = user?.let { UserProfile(it) }
        binding.nameText.text = profile?.name
        BmAnalyticsManager.logScreenEnter("SCREEN_PERSONAL_AREA")

        // The accesses option is hidden for two specific projects; the guide option follows the
        // isGuideVisible setting.
        binding.optionAccesses.setVisibleOrGone(!ZalveroUtils2.isCurrentProject("sinergy") && !ZalveroUtils2.isCurrentProject("football"))
        binding.optionGuide.setVisibleOrGone(SettingsManager.instance().isGuideVisible)
        return binding.root
    }
}
