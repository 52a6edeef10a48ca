/*
 * Holds one loyalty row's id, its shown value and its deletable flag.
 */
package biz.i20.campuzcore.ui.vin.items

data class LoyaltyVm(
    val id: String,
    val value: String?,
    val isEnabled: Boolean,
)
