/*
 * Builds clickable styled text for the terms agreement, the privacy policy and the feedback
 * contact, and sends feedback email. Each builder loads a full string resource, finds the first
 * occurrence of a link substring in it and puts a colored clickable span over that range. Span
 * clicks go to private handlers, which read a URL or address from the settings singleton and open
 * it in the navigator's current activity through the utility helper. Blank settings values fall
 * back to fixed literals, except the privacy URL, which is used as stored.
 */
package biz.i20.campuzcore.policy

import android.app.Activity
import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.view.View
import androidx.core.content.ContextCompat
import biz.i20.campuzcore.R
import biz.i20.campuzcore.auth.session.ScreenNavigator
import biz.i20.campuzcore.consent.PolicyConsentItem
import biz.i20.campuzcore.saas.ZalveroServerInfoStorage
import biz.i20.campuzcore.settings.SettingsManager
import biz.i20.campuzcore.util.ZalveroUtils2
import ui.viewext.ClickableColorSpan

object PolicyLinks {
    /**
     * Order of precedence: a non-null argument wins even when blank, then the settings feedback
     * email if not blank, then the fixed fallback address; for example null with a blank setting
     * gives the fallback.
     */
    private fun resolveFeedbackEmail(email: String?): String {
        return email ?: SettingsManager.instance().getFeedbackEmail().let {
            if (it.isBlank()) {
                null
            } else {
                it
            }
        } ?: "hello@mail.example"
    }

    /**
     * Takes the clicked View only so it fits the span callback as a method reference; a blank
     * settings URL is swapped for the fixed fallback URL.
     */
    private fun openTermsAgreement(view: View) {
        val url = SettingsManager.instance().getTermsAgreementUrl().let {
            if (it.isBlank()) {
                null
            } else {
                it
            }
        } ?: "https://www.site.example/agreement"
        ZalveroUtils2.openWebUrl(ScreenNavigator.currentActivity(), url)
    }

    fun buildGazpromPolicyText(ctx: Context): CharSequence {
        val spanColor = ContextCompat.getColorStateList(ctx, R.color.saas_blue_selector)!!
        val policyString = SpannableString(ctx.getString(R.string.component_auth_ng_gazprom_policy))
        val underlinedPart = ctx.getString(R.string.component_auth_ng_gazprom_policy_underline)
        // indexOf gives the first match, so only the first occurrence of the underlined text
        // becomes clickable.
        val startA = policyString.indexOf(underlinedPart)
        policyString.setSpan(ClickableColorSpan(spanColor, this::openTermsAgreement),
            startA, startA + underlinedPart.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        return policyString
    }

    /**
     * Adapts a no-argument callback to the span's View callback; the clicked view is not passed
     * on.
     */
    private fun onFeedbackClick(onClick: () -> Unit, view: View) {
        onClick()
    }

    fun buildFeedbackText(activity: Activity,
                          email: String?,
                          onClick: () -> Unit = { sendFeedbackEmail(activity, email) }): CharSequence {
        // A blank title becomes null, which selects the string-resource template below instead of
        // the title layout.
        val altFeedbackText = SettingsManager.instance().getFeedbackTitle().let {
            if (it.isBlank()) null else it
        }
        val contactEmail = resolveFeedbackEmail(email)
        val spanColor = ContextCompat.getColorStateList(activity, R.color.saas_blue_selector)!!
        val emailString = altFeedbackText?.let { "$it\n$contactEmail" } ?: activity.getString(R.string.component_auth_ng_gazprom_questions, contactEmail)
        val contactString = SpannableString(emailString)
        // The span goes on the first occurrence of the address, which falls in the title if the
        // title itself contains it.
        val startC = emailString.indexOf(contactEmail)
        contactString.setSpan(
            ClickableColorSpan(spanColor) { onFeedbackClick(onClick, it) },
            startC,
            startC + contactEmail.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        return contactString
    }

    fun buildPrivacyPolicyText(ctx: Context): CharSequence? {
        // Returns null, and builds no text, when the settings say policy consent is not required.
        if (!SettingsManager.instance().isPolicyConsentRequired())
            return null

        val spanColor = ContextCompat.getColorStateList(ctx, R.color.saas_blue_selector)!!
        val privacyPolicyString = SpannableString(ctx.getString(R.string.auth_privacy_policy_acceptance))
        val underlinedPart = ctx.getString(R.string.auth_privacy_policy)
        val startE = privacyPolicyString.indexOf(underlinedPart)
        privacyPolicyString.setSpan(
            ClickableColorSpan(spanColor, this::onPrivacyClick),
            startE, startE + underlinedPart.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        return privacyPolicyString
    }

    private fun onPrivacyClick(view: View) {
        // Unlike the terms URL there is no fallback here, so the stored value is opened as is.
        val privacyUrl = SettingsManager.instance().getPrivacyPolicyUrl()
        ZalveroUtils2.openWebUrl(ScreenNavigator.currentActivity(), privacyUrl)
    }

    fun sendFeedbackEmail(activity: Activity, email: String?, userPhone: String = "") {
        // Body lines are the server info name and the phone; a null name or blank phone is
        // dropped, so name "Campus" with phone "" gives just "Campus".
        val emailText = listOfNotNull(
            ZalveroServerInfoStorage.getInstanceWrapper().info().name,
            userPhone.let { if (it.isBlank()) null else it }).joinToString("\n")

        ZalveroUtils2.sendEmail(activity, resolveFeedbackEmail(email), emailText)
    }
}
