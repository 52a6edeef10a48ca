/*
 * Login strategy that signs in with a code and an optional password, sending both in UserData's
 * code and password fields.
 */
package biz.i20.campuzcore.auth.strategy

import biz.i20.campuzcore.R
import biz.i20.campuzcore.model.auth.AuthRequest
import biz.i20.campuzcore.model.auth.UserData
import biz.i20.campuzcore.ng.engine.component.auth.registration.exception.ApiAuthException
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout

/**
 * Login strategy for the code auth
 */
class CodeStrategy(
    required : Boolean
) : LoginStrategy(required) {
    override fun bindViews(tie: TextInputEditText, til: TextInputLayout) {
        til.hint = til.context.getString(R.string.code_password_strategy_hint)
    }

    /**
     * A null or blank login fails with codeNotValid before the password is checked. The password
     * only has to be non-blank when the strategy is required, so ("A1", "") with required false
     * gives ValidInput("A1", ""). The login is not trimmed.
     */
    override fun validateInput(login: String?, password: String?): ValidInput {
        return ValidInput(
            //Throw error if login is null or blank
            login = login?.takeIf { it.isNotBlank() } ?: throw ApiAuthException.codeNotValid(),
            password = requireNonBlank(password)
        )

    }

    override fun toAuthRequest(validInput: ValidInput): AuthRequest {
        return AuthRequest(UserData(code = validInput.login, password = validInput.password))
    }

    companion object

}
