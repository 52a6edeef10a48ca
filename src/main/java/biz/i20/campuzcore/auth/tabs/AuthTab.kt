/*
 * Pairs a visible tab title with the fragment that handles one AuthType. create writes the focus
 * flag into the supplied bundle and builds the fragment for the type from that bundle. It then
 * connects the completion callback through whichever hook that fragment exposes. The title is a
 * string resource chosen by type and resolved with the application context.
 */
package biz.i20.campuzcore.auth.tabs

import android.os.Bundle
import androidx.fragment.app.Fragment
import biz.i20.campuzcore.R.string as StringRes
import biz.i20.campuzcore.paging.appContext
import biz.i20.campuzcore.ng.engine.component.auth.emailcode.EmailCodeAuthFragment
import biz.i20.campuzcore.ng.engine.component.auth.ng.phone.PhoneAuthFragment
import biz.i20.campuzcore.auth.email.EmailAuthFragment
import biz.i20.campuzcore.auth.magiclink.MagicLinkFragment
import biz.i20.campuzcore.auth.ostrov.OstrovAuthFragment
import biz.i20.campuzcore.auth.spbilf.SpbilfAuthFragment
import biz.i20.campuzcore.auth.web.AuthWebFragment

/**
 * Вкладка для отображения формы авторизации определенного типа
 */
class AuthTab(val title: String, val fragment: Fragment) {

    companion object {
        /**
         * Создать вкладку по указанным параметрам
         * @param index порядок, на случай если нужно задать "автофокус" первой вкладке
         * @param type тип вкладки
         * @param returnListener слушатель завершения бработы внутренней авторизации
         * @param bundle аргументы для фрагментов
         */
        fun create(
                index: Int,
                type: AuthType,
                returnListener: () -> Unit,
                bundle: Bundle
        ): AuthTab {
            // The bundle is changed before newInstance, so the flag reaches the fragment's
            // arguments: true only for index 0.
            bundle.putBoolean("PARAM_NEED_FOCUS", index == 0)

            // Both this when and the one in toTabTitle cover all nine AuthType values with no
            // else, so a new type needs a branch in each.
            return AuthTab(type.toTabTitle(), when (type) {
                // The email-code fragment is the only one created without the return listener.
                AuthType.EMAIL_CODE -> EmailCodeAuthFragment.newInstance(bundle)
                // For magic links, the listener fires through onSent rather than through a setter.
                AuthType.MAGIC_LINK -> MagicLinkFragment.newInstance(bundle).apply {
                    onSent = returnListener
                }
                // Авторизация с телефоном
                AuthType.PHONE -> PhoneAuthFragment.newInstance(bundle).apply {
                    setListener(returnListener)
                }
                // Авторизация по почте
                AuthType.EMAIL ->
                    EmailAuthFragment.newInstance(bundle).apply {
                        setDismissListener(returnListener)
                    }
                AuthType.WEB -> {
                    AuthWebFragment.newInstance(bundle).apply {
                        setCompletionListener(returnListener)
                    }
                }
                AuthType.SPBILF -> {
                    SpbilfAuthFragment.newInstance(bundle).apply {
                        setListener(returnListener)
                    }
                }
                AuthType.OSTROV -> {
                    OstrovAuthFragment.newInstance(bundle).apply {
                        setListener(returnListener)
                    }
                }
                // USERNAME and CODE reuse the email fragment. They differ only by the "type" entry
                // that AuthComponent puts in the bundle.
                AuthType.USERNAME,
                AuthType.CODE -> {
                    EmailAuthFragment.newInstance(bundle).apply {
                        setDismissListener(returnListener)
                    }
                }
            })
        }


        /**
         * Типу соответствует заголовок вкладки, которую видит пользователь
         */
        private fun AuthType.toTabTitle(): String {
            // The companion has no context of its own, so the application context resolves the
            // string.
            val context = appContext()
            return context.getString(when (this) {
                AuthType.EMAIL -> StringRes.component_auth_ng_title_email
                // EMAIL_CODE and MAGIC_LINK share one title resource, so both tabs show the same
                // label.
                AuthType.EMAIL_CODE -> StringRes.component_auth_ng_title_magic_link
                AuthType.MAGIC_LINK -> StringRes.component_auth_ng_title_magic_link
                AuthType.PHONE -> StringRes.component_auth_ng_title_phone
                AuthType.WEB -> StringRes.component_auth_ng_title_web
                AuthType.SPBILF -> StringRes.component_auth_ng_title_spbilf
                AuthType.OSTROV -> StringRes.component_auth_ng_title_ostrov
                AuthType.USERNAME -> StringRes.component_auth_ng_username
                AuthType.CODE -> StringRes.component_auth_ng_code
            })
        }

    }
}
