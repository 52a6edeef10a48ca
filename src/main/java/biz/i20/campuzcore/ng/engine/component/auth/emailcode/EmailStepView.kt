/*
 * Wraps the email entry step. It passes every text change and every send-button tap to callbacks
 * that the presenter sets, and it shows inline errors on the email field. The callbacks start as
 * no-ops, so any events that arrive before the presenter's bind assigns them are dropped.
 */
package biz.i20.campuzcore.ng.engine.component.auth.emailcode

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import biz.i20.campuzcore.R.layout as LayoutIds
import biz.i20.campuzcore.R.string as StringRes
import biz.i20.campuzcore.R.id as ViewIds
import biz.i20.campuzcore.consent.AgreementsViewHolder
import biz.i20.campuzcore.util.ColorHelper
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputEditText
import app.ui.base.BaseScreen
import app.ui.base.ViewHolderFactory

class EmailStepView(root: View, private val emailInput: TextInputEditText, private val sendButton: MaterialButton, val agreements: AgreementsViewHolder) : BaseScreen(root) {

    internal var onSendClick: () -> Unit = {}
    internal var onEmailChanged: (CharSequence?) -> Unit = {}

    init {
        ColorHelper.applyTheme(sendButton)
        sendButton.setOnClickListener { onSendClick() }
        emailInput.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            // Runs on every change, including programmatic ones, and passes the whole current text
            // rather than only the changed range.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                onEmailChanged(s)
            }

        })
    }

    fun showError(err: EmailCodeAuthException) {
        // Only the missing-email and invalid-email codes set a message; any other code leaves the
        // field as it is.
        if (err.code == EmailCodeAuthException.VALIDATION_MISSING_EMAIL) {
            emailInput.error = getString(StringRes.field_is_required)
        } else if (err.code == EmailCodeAuthException.VALIDATION_INVALID_EMAIL) {
            emailInput.error = getString(StringRes.component_contest_registration_error_invalid_email)
        }

    }

    fun clearError() {
        // Setting null removes both the error message and the error icon from the field.
        emailInput.error = null
    }

    companion object Creator : ViewHolderFactory<EmailStepView>() {
        override fun createView(ctx: Context, parent: ViewGroup?): View {
            return LayoutInflater.from(ctx).inflate(LayoutIds.view_email_code_auth_email, parent, false)
        }

        override fun createHolder(v: View): EmailStepView {
            // The agreements holder is built from the nested agreements view and exposed, so the
            // presenter can attach its AgreementsItem to it.
            return EmailStepView(v, emailInput = v.findViewById(ViewIds.email),
                    sendButton = v.findViewById(ViewIds.send_code), agreements = AgreementsViewHolder.Factory.createHolder(v.findViewById(ViewIds.agreements)))
        }


    }
}
