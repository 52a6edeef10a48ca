/*
 * Settings component that inflates a data-bound layout and exposes toggles, an authorization flag
 * and a language picker to it. Three toggles are seeded from the stored preferences in createView
 * before their listeners are attached, and each listener then writes the toggle's value back to
 * one preference. The authorized flag is set once from the user manager and then follows its
 * status stream. Picking a language goes through the single-choice dialog to applyLanguage, which
 * asks the language manager to switch only when the machine name differs from the current one.
 */
package biz.i20.campuzcore.language

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ObservableField
import biz.i20.campuzcore.R.layout as LayoutIds
import biz.i20.campuzcore.R.string as StringRes
import biz.i20.campuzcore.action.ActionFactory
import biz.i20.campuzcore.application.ZalveroApplication
import biz.i20.campuzcore.auth.session.ScreenNavigator
import biz.i20.campuzcore.auth.session.UserManager
import biz.i20.campuzcore.component.BaseComponent
import biz.i20.campuzcore.component.BaseObjectComponent
import biz.i20.campuzcore.app.logic.config.apps.AppType
import biz.i20.campuzcore.auth.session.flags.FeatureFlags
import biz.i20.campuzcore.databinding.ComponentSettingsBinding
import biz.i20.campuzcore.observable.BooleanField
import biz.i20.campuzcore.paging.createRoot
import biz.i20.campuzcore.paging.inflater
import biz.i20.campuzcore.settings.LanguageCatalog
import biz.i20.campuzcore.util.SingleChoiceDialog
import biz.i20.data.database.entity.DataObject
import biz.i20.data.database.entity.getBooleanOr
import app.subscription.addTo
import app.view.setVisibleOrGone

class LanguageComponent(
    obj: DataObject<*, *>,
    parent: BaseComponent?
) : BaseObjectComponent(obj, parent) {
    companion object

    /**
     * Assigned in createView, so it must not be read before the view is created.
     */
    private lateinit var binding: ComponentSettingsBinding

    private val dependency by lazy {
        ZalveroApplication.languageSettings
    }

    private val languageChanger by lazy {
        ZalveroApplication.languageManager
    }

    private val languages = LanguageCatalog.getAllLanguages()
    /**
     * Read during construction, which forces the lazy settings object at that point; a current
     * machine name with no catalog entry falls back to the auto language.
     */
    private val selectedLanguage =
        languages[dependency.currentLanguage] ?: LanguageCatalog.autoLanguage

    /**
     * Supplies the item pre-checked in the picker.
     */
    val selectedLanguageState = ObservableField<Language>(selectedLanguage)

    val soundEnabled = BooleanField()
    val vibrateEnabled = BooleanField()
    val badgeEnabled = BooleanField()
    val authorized = BooleanField()


    /**
     * Any status other than AUTHORIZED clears the flag.
     */
    private fun init(status: UserManager.UserStatus) {
        authorized.set(status == UserManager.UserStatus.AUTHORIZED)
    }

    /**
     * The vibrate toggle writes eventNotificationsEnabled.
     */
    private fun setVibratePref(pref: Boolean) {
        dependency.eventNotificationsEnabled = pref
    }

    /**
     * The badge toggle writes eventToCalendarEnabled.
     */
    private fun setBadgePref(pref: Boolean) {
        dependency.eventToCalendarEnabled = pref
    }

    private fun applyLanguage(item: Language) {
        val machineName = item.machineName
        // Picking the language that is already current makes no call, so the activity is not asked
        // to switch.
        if (machineName != dependency.currentLanguage) {
            val activity = getCurrentActivity()
            languageChanger.changeLanguage(activity, machineName)
        }
    }

    /**
     * The sound toggle writes pushNotificationsEnabled.
     */
    private fun setSoundPref(_pref: Boolean) {
        dependency.pushNotificationsEnabled = _pref
    }

    fun showLanguagePicker() {
        val list = languages.values.toList()
        // The dialog lists the catalog's values in map order.
        val alertDialog = SingleChoiceDialog.create(list)
        val currentLanguage = selectedLanguageState.get()
            ?: LanguageCatalog.autoLanguage
        alertDialog.checkItem(currentLanguage)
            .setTitle(getStringRes(StringRes.component_settings_choose_language))
            .setMapper { it.readableName }
            .setListener { item, _ -> applyLanguage(item) }
            .show(getCurrentActivity().supportFragmentManager, null)
    }

    fun openZalveroScreen() {
        val pick = ActionFactory.guideAction(AppType.ZALVERO)
        pick.execute()
    }
    /**
     * Captured when the component is constructed, not each time it is used.
     */
    private val um = UserManager.getCurrent()

    /**
     * Schedules an id refresh before navigating.
     */
    fun openFromMenu() {
        um.scheduleIdRefresh()
        val cache = this.cache3
        val action =
            if (cache.screenObj.getBooleanOr("IS_FROM_MENU")) {
                ScreenNavigator.openMenuScreen()
            } else {
                createRoot()
            }
        action.execute()
    }

    override fun createView(ctx: Context, group: ViewGroup?): View {
        // attachToRoot is false, so the returned root is attached by the caller.
        val binding = DataBindingUtil.inflate<ComponentSettingsBinding>(
            ctx.inflater,
            LayoutIds.component_settings,
            group,
            false
        )
        this.binding = binding
        // Gives the layout's binding expressions access to this component's fields and methods.
        binding.component = this

        soundEnabled.set(dependency.pushNotificationsEnabled)
        vibrateEnabled.set(dependency.eventNotificationsEnabled)
        badgeEnabled.set(dependency.eventToCalendarEnabled)


        // Listeners are added only after seeding, so later user changes are written back to the
        // stored preferences.
        soundEnabled.addListener(::setSoundPref)
        vibrateEnabled.addListener(::setVibratePref)
        badgeEnabled.addListener(::setBadgePref)

        // Sets the current state right away, and the subscription below keeps it updated.
        authorized.set(um.isAuthorized)

        val guideBtn = binding.guideBtn
        // The guide button is hidden, not just made invisible, when the feature flag is off.
        guideBtn.setVisibleOrGone(FeatureFlags.current().isGuideVisible)

        um.observeStatus()
            .subscribe(::init)
            .addTo(this)


        return binding.root
    }

}
