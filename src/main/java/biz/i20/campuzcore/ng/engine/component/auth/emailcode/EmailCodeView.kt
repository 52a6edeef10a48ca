package biz.i20.campuzcore.ng.engine.component.auth.emailcode

import android.app.Activity
import android.content.Context
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import biz.i20.campuzcore.R.layout as LayoutIds
import biz.i20.campuzcore.R.id as ViewIds
import biz.i20.campuzcore.policy.PolicyLinks
import biz.i20.campuzcore.auth.tabs.AuthTexts
import biz.i20.campuzcore.view.AlertViewHolder
import app.ui.base.ViewHolderFactory

/**
 * Holds both steps. showCodeStep and showEmailStep keep exactly one of them visible.
 */
class EmailCodeView(root: View, val emailStep: EmailStepView, val codeStep: EmailCodeAuthView, private val textOnTop:TextView, private val textOnBottom:TextView, private val contactAdmin: TextView) : AlertViewHolder(root) {

    fun showCodeStep() {
        // GONE, not INVISIBLE, so the hidden step takes no layout space.
        emailStep.view.visibility = View.GONE
        codeStep.view.visibility = View.VISIBLE
    }

    fun showEmailStep() {
        emailStep.view.visibility = View.VISIBLE
        codeStep.view.visibility = View.GONE
    }

    fun bindAgreements(activity: Activity, email: String?) {
        // Without LinkMovementMethod, links in the feedback text would not respond to taps.
        contactAdmin.movementMethod = LinkMovementMethod.getInstance()
        contactAdmin.text = PolicyLinks.buildFeedbackText(activity, email)
    }

    fun bindAuthText(authTopAndBottomText: AuthTexts) {
        authTopAndBottomText.bindTexts(textOnTop, textOnBottom)
    }

    companion object Creator : ViewHolderFactory<EmailCodeView>() {
        override fun createView(ctx: Context, parent: ViewGroup?): View {
            // attachToRoot is false, so the parent only supplies layout params. The caller
            // attaches the view.
            return LayoutInflater.from(ctx).inflate(LayoutIds.view_email_code_auth, parent, false)
        }

        /**
         * Each id must exist in the inflated layout, or the non-null view fields fail at creation.
         */
        override fun createHolder(v: View): EmailCodeView {
            return EmailCodeView(root = v,
                    emailStep = EmailStepView.Creator.createHolder(v.findViewById(ViewIds.email_step)),
                    codeStep = EmailCodeAuthView.FACTORY.create(v.findViewById(ViewIds.code_step)), textOnTop = v.findViewById(ViewIds.text_on_top),  textOnBottom = v.findViewById(ViewIds.text_on_bottom), contactAdmin = v.findViewById(ViewIds.contact_admin))
        }

    }
}
