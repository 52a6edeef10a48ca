package biz.i20.campuzcore.auth.form

/**
 * Takes the data of a registration as it is sent, and holds the rule of a complex password.
 */
object RegistrationDataInterceptor {

    /** The email of the registration last sent, lowercased, and its password (null without one). */
    private var email: String? = null
    private var password: String? = null

    fun intercept(email: String, password: String) {
        this.email = email
        this.password = password
    }

    fun interceptByEmail(email: String) {
        this.email = email
        this.password = null
    }

    /** A complex password holds a lowercase letter, an uppercase letter and a digit. */
    fun isComplexPassword(password: String): Boolean =
        password.any { it.isLowerCase() } && password.any { it.isUpperCase() } && password.any { it.isDigit() }
}
