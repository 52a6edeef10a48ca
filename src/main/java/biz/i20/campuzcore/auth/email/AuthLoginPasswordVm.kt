package biz.i20.campuzcore.auth.email

/**
 * Base view model for login/password form
 */
data class AuthLoginPasswordVm(var login: String?, var password: String?) {

    /**
     * Each call returns a new instance, so callers never share mutable fields.
     */
    companion object {

        /**
         * Empty view model
         */
        fun empty() = AuthLoginPasswordVm(null, null)
    }
}
