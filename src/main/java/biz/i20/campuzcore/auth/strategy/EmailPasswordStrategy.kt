/*
 * Login strategy for an email address and password. It sets up the field for email entry, checks
 * the address against the standard email pattern and builds a password-based AuthRequest.
 */
package biz.i20.campuzcore.auth.strategy

import android.text.InputType
import androidx.core.util.PatternsCompat
import biz.i20.campuzcore.R
import biz.i20.campuzcore.model.auth.AuthRequest
import biz.i20.campuzcore.ng.engine.component.auth.registration.exception.ApiAuthException
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout

/**
 * Default email/password strategy
 */
class EmailPasswordStrategy(
    required: Boolean,
    val passwordRequired: Boolean,
    val emailRequired: Boolean
) : LoginStrategy(required) {

    override fun bindViews(tie: TextInputEditText,til : TextInputLayout) {
        til.hint = til.context.getString(R.string.email_password_strategy_hint)
        tie.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
    }

    /**
     * The email is checked first, so a null or malformed login reports emailNotValid even when the
     * password is also blank.
     */
    override fun validateInput(login: String?, password: String?): ValidInput {
        return if (login != null && PatternsCompat.EMAIL_ADDRESS.matcher(login).matches()) {
            ValidInput(
                login = login,
                password = requireNonBlank(password)
            )
        } else throw ApiAuthException.emailNotValid()
    }

    override fun toAuthRequest(validInput: ValidInput): AuthRequest {
        // fromPassword takes the password first and the login second.
        return AuthRequest.fromPassword(validInput.password, validInput.login)
    }

    companion object
}
