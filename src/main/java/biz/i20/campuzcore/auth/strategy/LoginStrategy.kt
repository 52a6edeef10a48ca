package biz.i20.campuzcore.auth.strategy

import android.os.Bundle
import biz.i20.campuzcore.model.auth.AuthRequest
import biz.i20.campuzcore.ng.engine.component.auth.registration.exception.ApiAuthException
import biz.i20.campuzcore.settings.SettingsManager
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout

/**
 * Defines how a component should log in the user
 */
abstract class LoginStrategy(private val required : Boolean){

    /**
     * Sets the hint and any input settings the login field needs for this kind of login.
     */
    abstract fun bindViews(tie : TextInputEditText,til : TextInputLayout)

    /**
     * Throws ApiAuthException when the input is rejected, so a returned ValidInput always has a
     * non-blank login.
     */
    abstract fun validateInput(login : String?, password : String?) : ValidInput

    abstract fun toAuthRequest(validInput: ValidInput) : AuthRequest

    /**
     * Used to throw an API error if the password field is required but not present
     */
    open fun requireNonBlank(s : String?) : String? {
        // With required false, null or blank input is returned unchanged, so ValidInput.password
        // may be null.
        if (required && s.isNullOrBlank()){
            throw ApiAuthException.passwordEmpty()
        }
        return s
    }

    fun isRequired() = required

    companion object {

        /**
         * Gets the strategy from the caller bundle
         */
        fun fromBundle(arguments: Bundle): LoginStrategy {
            val settings = SettingsManager.getInstance()
            // A missing or unrecognised "type" falls back to the email/password strategy.
            return when (arguments.getString("type")) {

                "code" -> CodeStrategy(!settings.isCodeRequired())

                "username" -> UsernameStrategy(!settings.isUsernameRequired())

                //Email/password has additional checks
                else -> EmailPasswordStrategy(
                    required = !settings.isLoginRequired(),
                    passwordRequired = !settings.isPasswordRequired(),
                    emailRequired = !settings.isEmailRequired()
                )

            }
        }
    }

}
