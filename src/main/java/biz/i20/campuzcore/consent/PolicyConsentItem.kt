/*
 * Creates the "policy" consent item, unchecked, whose required flag comes from settings at
 * creation time.
 */
package biz.i20.campuzcore.consent

import biz.i20.campuzcore.settings.SettingsManager

/**
 * Пункт "политика"; обязательность берётся из настроек.
 */
class PolicyConsentItem(
    id: String,
    required: Boolean,
    checked: Boolean,
) : ConsentItem(id, required, checked) {

    companion object {
        fun create() = PolicyConsentItem(
            id = "policy",
            required = readDefaultChecked(),
            checked = false
        )

        /**
         * Value feeds required, not checked; read anew on each create call.
         */
        fun readDefaultChecked(): Boolean = SettingsManager.getInstance().isPolicyConsentRequired()
    }
}
