/*
 * Screen holder for entering a mailed code. The factory inflates the layout and looks up its
 * widgets. init themes both buttons and routes text changes and clicks into replaceable callback
 * properties. The owner assigns those callbacks and calls showError or clearError. Each callback
 * starts as a no-op, so events that arrive before it is assigned are dropped.
 */
package biz.i20.campuzcore.ng.engine.component.auth.emailcode

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import biz.i20.campuzcore.R
import biz.i20.campuzcore.util.ColorHelper
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputEditText
import app.ui.base.BaseScreen
import app.ui.base.ViewHolderFactory

class EmailCodeAuthView(
    root: View,
    private val title: TextView,
    private val codeInput: TextInputEditText,
    private val registerBtn: MaterialButton,
    private val resendBtn: MaterialButton,
    private val changeEmail: TextView
) : BaseScreen(root) {

    // region [Background]

    init {
        ColorHelper.applyTheme(registerBtn)
        ColorHelper.applyTheme(resendBtn)

        // Only onTextChanged forwards. It reads textChangeListener at each change, so a listener
        // assigned after init still receives later edits.
        codeInput.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) = Unit

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) = Unit

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) =
                textChangeListener.invoke(s)

        })

        // Each handler invokes its action property when the click happens, so reassigning
        // registerAction, resendAction or changeEmailAction later takes effect.
        registerBtn.setOnClickListener(::onRegisterClick)
        resendBtn.setOnClickListener(::onResendClick)
        changeEmail.setOnClickListener(::onChangeEmailClick)

    }

    /**
     * The View parameter is kept so the method reference matches OnClickListener.
     */
    @Suppress("UNUSED_PARAMETER")
    private fun onChangeEmailClick(view: View) {
        changeEmailAction.invoke()
    }

    @Suppress("UNUSED_PARAMETER")
    private fun onRegisterClick(view: View) {
        registerAction.invoke()
    }

    @Suppress("UNUSED_PARAMETER")
    private fun onResendClick(view: View) {
        resendAction.invoke()
    }

    // endregion

    // region [Public API]

    var registerAction: () -> Unit = {}
    /**
     * Receives the whole current text of the code field after every edit.
     */
    var textChangeListener: (CharSequence) -> Unit = {}
    var resendAction: () -> Unit = {}
    var changeEmailAction: () -> Unit = {}

    /**
     * Removes any error message shown on the code field.
     */
    fun clearError() {
        codeInput.error = null
    }

    fun showError(err: EmailCodeAuthException) {
        // Only a missing code is displayed, as a required-field error on the input; any other
        // code, such as INVALID_EMAIL, leaves the view unchanged.
        when (err.code) {
            EmailCodeAuthException.VALIDATION_MISSING_CODE -> {
                codeInput.error = getString(R.string.field_is_required)
            }
            else -> Unit
        }
    }

    // endregion

    // region [Factory]

    companion object EmailCodeAuthViewFactory : ViewHolderFactory<EmailCodeAuthView>() {
        /**
         * attachToRoot is false, so the caller decides where the inflated view is added.
         */
        override fun createView(ctx: Context, group: ViewGroup?): View {
            return LayoutInflater.from(ctx)
                .inflate(R.layout.view_email_code_auth_code, group, false)
        }

        /**
         * The register button is looked up under the btn_login id.
         */
        override fun createHolder(v: View): EmailCodeAuthView {
            val title = v.findViewById<TextView>(R.id.title)
            val code = v.findViewById<TextInputEditText>(R.id.code)
            val btnRegister = v.findViewById<MaterialButton>(R.id.btn_login)
            val btnResend = v.findViewById<MaterialButton>(R.id.resend)
            val changeEmail = v.findViewById<TextView>(R.id.change_email)
            return EmailCodeAuthView(v, title, code, btnRegister, btnResend, changeEmail)
        }
    }

    // endregion
}
