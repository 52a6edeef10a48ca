/*
 * Holds the agreement and policy items and reports which required ones are still unchecked.
 */
package biz.i20.campuzcore.consent

/**
 * Состояние UI согласий: два пункта.
 */
class ConsentState(
    val agreement: ConsentItem,
    val policy: ConsentItem
) {
    companion object {
        fun create(): ConsentState {
            return ConsentState(
                agreement = AgreementConsentItem.create(),
                policy = PolicyConsentItem.create()
            )
        }
    }

    private val items: List<ConsentItem> get() = listOf(agreement, policy)

    fun getUncheckedRequiredIds(): ConsentIdList? {
        val missing = items
            .filter { it.required && !it.checked }
            .map { it.id }

        // Returns null, not an empty list, when nothing is missing; ids keep agreement-then-policy
        // order.
        return missing.takeIf { it.isNotEmpty() }?.let { ConsentIdList(it) }
    }

}
