/*
 * Defines the required consent item whose id "agreement" is matched by AgreementsViewHolder's
 * tinting and error text.
 */
package biz.i20.campuzcore.consent

/**
 * Пункт "соглашение" (обязательный).
 */
class AgreementConsentItem(
    id: String,
    required: Boolean,
    checked: Boolean,
) : ConsentItem(id, required, checked) {

    companion object {
        fun create() = AgreementConsentItem(
            id = "agreement",
            required = true,
            checked = false
        )
    }

}
