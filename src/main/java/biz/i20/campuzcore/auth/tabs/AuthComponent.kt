/*
 * Builds the sign-in screen as a set of tabs, one for each sign-in method enabled on the
 * component's data object. createView inflates the binding, and onBindView then calls setupTabs,
 * which turns the enabled methods into AuthTab pages for a view pager. Every tab receives
 * returnToPreviousComponent as its completion callback. That callback may leave the screen on the
 * main thread, and it always reinitialises the user manager.
 */
package biz.i20.campuzcore.auth.tabs

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import app.subscription.addTo
import app.view.setVisibleOrGone
import biz.i20.campuzcore.R.layout as LayoutIds
import biz.i20.campuzcore.R.string as StringRes
import biz.i20.campuzcore.paging.addNode
import biz.i20.campuzcore.paging.buildScreen
import biz.i20.campuzcore.paging.createRoot
import biz.i20.campuzcore.paging.inflaterFrom
import biz.i20.campuzcore.paging.findRegionWith as region
import biz.i20.campuzcore.paging.setContentValue
import biz.i20.campuzcore.databinding.AuthBinding
import biz.i20.campuzcore.component.BaseComponent
import biz.i20.campuzcore.component.BaseObjectComponent
import biz.i20.campuzcore.auth.session.ScreenNavigator
import biz.i20.campuzcore.auth.session.UserManager
import biz.i20.campuzcore.settings.SettingsManager
import biz.i20.campuzcore.events.EventFactory
import biz.i20.campuzcore.util.ZalveroUtils2
import biz.i20.data.database.entity.DataObject
import biz.i20.data.database.entity.getBooleanOr
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers

/**
 * Компонент авторизации, объединяющий все варианты авторизации
 */
class AuthComponent(obj: DataObject<*, *>, parent: BaseComponent?) : BaseObjectComponent(obj, parent) {

    /**
     * Taken once at construction. Its init runs after every completed sign-in, whether or not the
     * screen is left.
     */
    private val userManager: UserManager = UserManager.getCurrent()
    /**
     * Assigned only in createView. Reading it earlier, for example from setupTabs before the view
     * exists, throws.
     */
    private lateinit var binding: AuthBinding

    companion object {
        /**
         * Создать новый экран
         */
        fun create(ctx: Context) = buildScreen {
            setContentValue("content")
            setValue("name", ctx.getString(StringRes.component_zalvero_auth_authorization_title))

            region("content") {
                addNode("auth")
            }
        }
    }

    private fun buildAuthTypes(): List<AuthType> {
        // When the project check for "fmsh" passes, the object's flags are ignored and only the
        // phone tab is shown.
        if (ZalveroUtils2.isCurrentProject("fmsh")) {
            return listOf(AuthType.PHONE)
        }


        // Собираем настройки из флагов объекта
        with(componentObject) {
            // The order of this list fixes the tab order. For example, with only magicLogin and
            // emailLogin true, the result is [MAGIC_LINK, EMAIL], so the magic-link tab comes
            // first and gets focus.
            val types = listOf(
                if (getBooleanOr("isEmailCodeAuth")) AuthType.EMAIL_CODE else null,
                if (getBooleanOr("magicLogin")) AuthType.MAGIC_LINK else null,
                if (getBooleanOr("phoneLogin")) AuthType.PHONE else null,
                if (getBooleanOr("spbilfLogin")) AuthType.SPBILF else null,
                if (getBooleanOr("redirectLogin")) AuthType.WEB else null,
                if (getBooleanOr("university2035Login")) AuthType.OSTROV else null,
                if (getBooleanOr("isUsernameLogin")) AuthType.USERNAME else null,
                if (getBooleanOr("isCodeLogin")) AuthType.CODE else null,
                if (getBooleanOr("emailLogin")) AuthType.EMAIL else null,
            ).filterNotNull()
            // If no flag reads true, the result falls back to email, so the tab list is never
            // empty.
            return types.ifEmpty {
                listOf(AuthType.EMAIL)
            }
        }

    }

    /**
     * Задать аргументы для типа авторизации по типу
     */
    private fun createTypeArgs(type: AuthType): Bundle {
        val bundle = Bundle()
        // Only USERNAME, CODE and EMAIL put a "type" entry. The other types start with an empty
        // bundle.
        when (type) {
            AuthType.USERNAME -> {
                bundle.putString("type", "username")
            }
            AuthType.CODE -> {
                bundle.putString("type", "code")
            }
            AuthType.EMAIL -> {
                bundle.putString("type", "email")
            }
            else -> {
                // Ничего не делаем
            }
        }
        return bundle
    }

    /**
     * Создать вкладки по переданным типам авторизации
     */
    private fun buildTabs(types: List<AuthType>) = types.mapIndexed { index, type ->
        val bundle = createTypeArgs(type)
        // Each tab gets its own fresh bundle from createTypeArgs, and these optional strings are
        // copied into every one. A key stays absent when the object has no such string.
        componentObject.getStringOrNull("textOnTop")?.let {
            bundle.putString("textOnTop", it)
        }
        componentObject.getStringOrNull("textOnBottom")?.let {
            bundle.putString("textOnBottom", it)
        }
        componentObject.getStringOrNull("email")?.let {
            bundle.putString("email", it)
        }
        // The index lets AuthTab mark the first tab for focus.
        AuthTab.create(index, type, ::returnToPreviousComponent, bundle)
    }

    private fun setupTabs() {
        val list = buildTabs(buildAuthTypes())
        // The adapter takes the host activity's fragment manager, and the list is already fully
        // built here.
        binding.viewPager.adapter = AuthPagerAdapter.create(activity, list)
        binding.tabs.setupWithViewPager(binding.viewPager)

        // The tab strip is hidden when only one method is available.
        binding.tabs.setVisibleOrGone(list.size > 1)
    }

    /**
     * Обработать завершение авторизации во вкладке: уйти с экрана,
     * если не требуется дальнейшая настройка, и обновить состояние пользователя
     */
    private fun returnToPreviousComponent() {
        val settings = SettingsManager.instance()
        // Both settings are read now, before the callback is scheduled, so later changes to them
        // do not affect this pass.
        val needAuthOnStart = settings.needAuthOnStart()
        val userProfileRequiredSetData = settings.userProfileRequiredSetData()

        // The emitted value is unused. Together with observeOn, it makes the body run on the main
        // thread whichever thread the tab calls back from.
        Single.just(1).observeOn(AndroidSchedulers.mainThread()).subscribe(
            { data ->
                if (!needAuthOnStart && !userProfileRequiredSetData) {
                    ScreenNavigator.sendEventToAllScreens(
                            EventFactory.listUpdate()
                    )

                    // The host's IS_FROM_MENU flag picks the target: true goes to
                    // ScreenNavigator.rootAction(), false to a fresh root from createRoot().
                    launchPick(when (getHost().componentObject.getBooleanOr("IS_FROM_MENU")) {
                        true -> ScreenNavigator.rootAction()
                        false -> createRoot()
                    })

                    showErrorRes(StringRes.authorization_success)
                }
                // Runs in both branches, after any navigation has been launched.
                userManager.init()
            }, ::error
        ).addTo(this)
    }


    override fun createView(ctx: Context, group: ViewGroup?): View {
        val inflater = ctx.inflaterFrom()
        // The layout is not attached to the group; the caller receives binding.root.
        binding = DataBindingUtil.inflate(inflater, LayoutIds.component_auth, group, false)
        binding.component = this
        return binding.root
    }

    /**
     * The base binding runs first, then the tabs are built on the already-inflated binding.
     */
    override fun onBindView(v: View) {
        super.onBindView(v)
        setupTabs()
    }

}
