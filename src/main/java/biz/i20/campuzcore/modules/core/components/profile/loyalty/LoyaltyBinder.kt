package biz.i20.campuzcore.modules.core.components.profile.loyalty

/**
 * A view of the loyalty section that marks whether the profile form failed its required-field check.
 */
interface LoyaltyBinder {
    fun showError(show: Boolean)
}
