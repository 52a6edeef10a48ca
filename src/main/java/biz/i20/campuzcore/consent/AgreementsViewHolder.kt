package biz.i20.campuzcore.consent

import android.content.Context
import android.content.res.ColorStateList
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.content.ContextCompat

import biz.i20.campuzcore.R.color as ColorRes
import biz.i20.campuzcore.R.layout as LayoutIds
import biz.i20.campuzcore.R.string as StringRes
import biz.i20.campuzcore.R.id as ViewIds
import biz.i20.campuzcore.policy.PolicyLinks
import biz.i20.campuzcore.theme.ThemeManager
import biz.i20.campuzcore.util.ColorHelper
import biz.i20.campuzcore.view.AlertViewHolder
import biz.i20.campuzcore.view.alert.showError

import com.google.android.material.checkbox.MaterialCheckBox

import app.view.setVisibleOrGone
import app.ui.base.ViewHolderFactory

/**
 * ViewHolder (V) для блока согласий.
 * Пассивный: не хранит состояние согласий, только отображает и сообщает о клике через колбэк.
 */
class AgreementsViewHolder(
    root: View,
    val agreementCb: MaterialCheckBox,
    val agreementText: TextView,
    val policyCb: MaterialCheckBox,
    val policyText: TextView
) : AlertViewHolder(root) {

    companion object Factory : ViewHolderFactory<AgreementsViewHolder>() {
        override fun inflateView(
            ctx: Context,
            group: ViewGroup?
        ): View {
            return LayoutInflater.from(ctx).inflate(LayoutIds.view_auth_agreements, group, false)
        }

        override fun createHolder(v: View): AgreementsViewHolder {
            val acb = v.findViewById<MaterialCheckBox>(ViewIds.agreement_cb)
            val atxt = v.findViewById<TextView>(ViewIds.agreement_text)
            val pcb = v.findViewById<MaterialCheckBox>(ViewIds.policy_cb)
            val ptxt = v.findViewById<TextView>(ViewIds.policy_text)
            return AgreementsViewHolder(v, acb, atxt, pcb, ptxt)
        }
    }

    /**
     * Set only by showMissing; until validation runs, no box gets the error tint.
     */
    private var missingIds: ConsentIdList? = null

    /**
     * Defaults are no-ops, so checkbox changes before bindHolder are not reported.
     */
    var agreementListener: (Boolean) -> Unit = {}
    var policyListener: (Boolean) -> Unit = {}

    init {
        val agreementLinks = PolicyLinks.buildAgreementText(context)
        agreementText.movementMethod = LinkMovementMethod.getInstance()
        agreementText.text = agreementLinks
        // Tapping the text toggles the box; the change listener below then reports it, so box and
        // text share one path.
        agreementText.setOnClickListener {
            agreementCb.isChecked = !agreementCb.isChecked
        }
        agreementCb.setOnCheckedChangeListener { _, isChecked ->
            agreementListener(isChecked)
        }

        // Blank agreement text hides both the text and its checkbox.
        val hasAgreement = agreementLinks.isNotBlank()
        listOf(agreementText, agreementCb).forEach { it.setVisibleOrGone(hasAgreement) }

        val policyLinks = PolicyLinks.buildPrivacyPolicyText(context)
        policyText.movementMethod = LinkMovementMethod.getInstance()
        policyText.text = policyLinks
        policyText.setOnClickListener {
            policyCb.isChecked = !policyCb.isChecked
        }
        policyCb.setOnCheckedChangeListener { _, isChecked ->
            policyListener(isChecked)
        }

        // Policy text may be null; null or blank hides the policy row.
        val hasPolicy = policyLinks?.isNotBlank() == true
        listOf(policyText, policyCb).forEach { it.setVisibleOrGone(hasPolicy) }

        // missingIds is still null here, so both boxes start with the theme tint.
        refreshTints()
    }

    private fun tintFor(box: MaterialCheckBox, id: String): ColorStateList {
        // Red only while the box is unchecked and its id was missing at the last validation.
        return if (!box.isChecked && missingIds?.ids?.contains(id) == true) {
            errorTint()
        } else {
            ColorHelper.getThemeColorStateList()
        }
    }

    private fun errorTint(): ColorStateList {
        return ThemeManager.getCurrent().toColorStateList(
            ContextCompat.getColor(context, ColorRes.md_red_500)
        )
    }

    fun showMissing(missing: ConsentIdList?) {
        this.missingIds = missing
        // Only the last missing id is named in the message; with both missing that is policy,
        // given ConsentState's item order.
        missing?.ids?.lastOrNull()?.let { id ->
            val txt = when (id) {
                "agreement" -> agreementText.text
                "policy" -> policyText.text
                else -> ""
            }
            showError(getString(StringRes.auth_need_to_confirm, txt))
        }

        refreshTints()
    }

    fun refreshTints() {
        // Both boxes are recoloured on every change, since one call serves either callback.
        policyCb.buttonTintList = tintFor(policyCb, "policy")
        agreementCb.buttonTintList = tintFor(agreementCb, "agreement")
    }
}
