/*
 * Login strategy for a username and password, built into an AuthRequest through UserData's
 * username and password fields.
 */
package biz.i20.campuzcore.auth.strategy

import biz.i20.campuzcore.R
import biz.i20.campuzcore.model.auth.AuthRequest
import biz.i20.campuzcore.model.auth.UserData
import biz.i20.campuzcore.ng.engine.component.auth.registration.exception.ApiAuthException
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout

/**
 * Login strategy for the username auth
 */
class UsernameStrategy(
    required: Boolean
) : LoginStrategy(required){
    override fun bindViews(tie: TextInputEditText, til: TextInputLayout) {
        til.hint = til.context.getString(R.string.user_name_strategy_hint)
    }

    /**
     * A null or blank login throws usernameNotValid before the password is looked at. A blank
     * password throws passwordEmpty only when the strategy is required. Spaces around the login
     * are kept.
     */
    override fun validateInput(login: String?, password: String?): ValidInput {
        return ValidInput(
            login = login?.takeIf { it.isNotBlank() } ?: throw ApiAuthException.usernameNotValid(),
            password = requireNonBlank(password)
        )
    }

    override fun toAuthRequest(validInput: ValidInput): AuthRequest {
        return AuthRequest(UserData(username = validInput.login, password = validInput.password))
    }

    companion object

}
