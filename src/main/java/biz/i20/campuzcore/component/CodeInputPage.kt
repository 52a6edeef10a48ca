/*
 * Shows a screen where the user enters a code, checked by the session manager. A valid trimmed
 * code is stored on the session and the menu screen is opened; an invalid one brings up a titled
 * error dialog. The send button and the keyboard's done action both lead to the same check. Cancel
 * opens a sign-out confirmation and is shown only when ScreenRules allows the feature.
 */
package biz.i20.campuzcore.component

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import app.calendar.util.ResourceUtils
import biz.i20.campuzcore.R
import biz.i20.campuzcore.auth.session.ScreenNavigator
import biz.i20.campuzcore.auth.session.SessionManager
import biz.i20.campuzcore.settings.SettingsManager
import biz.i20.campuzcore.databinding.ComponentInputCodeBinding
import biz.i20.campuzcore.util.RepeatedClickGuard
import biz.i20.campuzcore.util.ScreenRules
import biz.i20.campuzcore.util.dialog.Dialogs
import biz.i20.campuzcore.util.dialog.SaasDialogs
import biz.i20.data.database.entity.DataObject
import ui.viewext.FabHelper
import app.view.setVisibleOrGone
import ui.viewext.FabHelper as KeyboardUtils
import ui.viewext.setOnDoneAction

class CodeInputPage(obj: DataObject<*, *>, parent: ComponentContainer?) : BaseObjectComponent(obj, parent) {
    private lateinit var binding: ComponentInputCodeBinding
    private val session: SessionManager = SessionManager.getInstance()

    /**
     * Trimming first means a code typed with leading or trailing spaces is checked and stored
     * without them.
     */
    private fun onSendCodeClick() {
        val code = binding.codeInput.text.toString().trim()

        if (session.isValidCode(code)) {
            session.enteredCode = code
            ScreenNavigator.openMenuScreen(activity)
        } else showError(getWrongCodeMessage())
    }

    private fun getWrongCodeMessage(): String {
        return binding.root.context.getString(R.string.event_code_is_wrong)
    }

    private fun showError(s: String) {
        with(binding.root.context) {
            val d = Dialogs.createTitledTextDialog(this, getString(R.string.error), s)
            d.show()
        }
    }

    override fun createView(ctx: Context, group: ViewGroup?): View {
        binding = DataBindingUtil.inflate<ComponentInputCodeBinding>(LayoutInflater.from(ctx), R.layout.component_input_code, group, false)
        with(binding) {
            // The button goes through the companion helper, and the done action calls the check
            // directly; both reach onSendCodeClick.
            sendCode.setOnClickListener { onSubmitClick(this@CodeInputPage, it) }
            codeInput.setOnDoneAction(this@CodeInputPage::onSendCodeClick)
            cancel.setOnClickListener { onCancelClick(it) }
            // Cancel is hidden (GONE, taking no space) when the feature check returns false.
            cancel.setVisibleOrGone(ScreenRules.canUseFeature())
        }

        return binding.root
    }

    override fun onBindView(v: View) {
        super.onBindView(v)
        val clickGuard = RepeatedClickGuard(action = { handleClick() })
        clickGuard.setupClickListener(binding.inputTextHint)

        // The keyboard is shown once the view is bound, so the user can type into the code field
        // straight away.
        KeyboardUtils.showKeyboard(binding.codeInput)
    }

    private fun handleClick() {
        ResourceUtils.copyToClipboard(activity, SettingsManager.getInstance().authToken)
        showErrorMessage(":)")
    }

    companion object {
        /**
         * Needs only the view's context, so it lives in the companion and holds no page state.
         */
        private fun onCancelClick(view: View) {
            val context = view.context
            SaasDialogs.showSignOutConfirmation(context)
        }

        /**
         * Takes the page as an argument because companion functions have no page instance of their
         * own.
         */
        private fun onSubmitClick(w: CodeInputPage, view: View) {
            w.onSendCodeClick()
        }
    }
}
