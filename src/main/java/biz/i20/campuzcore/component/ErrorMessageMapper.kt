/*
 * Turns numeric server error codes into localized user messages: getErrorMessage maps each known
 * code to a string resource and returns null for any code not listed.
 */
package biz.i20.campuzcore.component

import biz.i20.campuzcore.R
import biz.i20.campuzcore.paging.appContext
import biz.i20.campuzcore.settings.SettingsManager

object ErrorMessageMapper {

    private fun resIdForCode(code: Int) = when (code) {
        3837 -> R.string.expert_with_this_phone_doesnt_exists
        35860 -> R.string.login_or_password_not_match
        35861 -> R.string.component_zalvero_auth_email_already_registered
        40020 -> R.string.component_auth_ng_gazprom_error_contact_admin
        40101 -> R.string.component_auth_ng_gazprom_error_wrong_email_format
        40102 -> R.string.component_auth_ng_gazprom_error_wrong_phone_format
        40111 -> R.string.component_zalvero_auth_email_sent
        400400 -> R.string.unable_to_send_sms
        400401 -> R.string.component_auth_ng_gazprom_error_wrong_phone_format
        else -> null
    }

    /**
     * Uses the configured contact-admin text when it is not blank, otherwise the bundled string
     * resource; the setting is read again on every access.
     */
    val contactAdminMessage: String
        get() = SettingsManager.instance().fireContactAdmin.takeIf { it.isNotBlank() }
                ?: appContext().getString(R.string.component_auth_ng_gazprom_error_contact_admin)

    fun getErrorMessage(code: Int): String? {
        val id = when (code) {
            // Code 40020 returns here before resIdForCode is reached, so the settings text, when
            // present, overrides the resource for it.
            40020 -> return contactAdminMessage
            else -> resIdForCode(code)
        }
        return id?.let { appContext().getString(it) }
    }


}
