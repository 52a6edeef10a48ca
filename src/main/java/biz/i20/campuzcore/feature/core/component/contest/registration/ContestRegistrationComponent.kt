/*
 * Runs a registration form. createView inflates the layout, adds an asterisk to the hint of each
 * required field, and builds the terms text with an underlined, clickable link. submit validates
 * the trimmed inputs against the required flags and, if they pass, builds an AuthRequest and
 * starts authorization, with its subscription handed to addDisposable. A progress bar shows until
 * the flow ends; success shows a message and launches a new root, while known server codes map to
 * specific messages. Because binding is set only in createView, validate, buildTermsText and
 * authorize all need createView to have run first.
 */
package biz.i20.campuzcore.feature.core.component.contest.registration

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.style.UnderlineSpan
import android.util.Patterns
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import biz.i20.campuzcore.R
import biz.i20.campuzcore.paging.contextOf
import biz.i20.campuzcore.paging.createRoot
import biz.i20.campuzcore.paging.inflater
import biz.i20.campuzcore.observable.BooleanField
import biz.i20.campuzcore.binding.field.StringField
import biz.i20.campuzcore.databinding.RegistrationBinding
import biz.i20.campuzcore.feature.auth.session.AuthFlow
import biz.i20.campuzcore.component.BaseObjectComponent
import biz.i20.campuzcore.view.alert.showError
import biz.i20.campuzcore.model.auth.AuthRequest
import biz.i20.campuzcore.network.NetworkException
import biz.i20.campuzcore.util.ZalveroUtils2 as BrowserUtils
import biz.i20.campuzcore.util.ViewHelper
import biz.i20.campuzcore.linkspan.ClickableLinkMovement
import biz.i20.campuzcore.linkspan.SelectableSpan
import com.google.android.material.textfield.TextInputLayout
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import biz.i20.data.database.entity.EntityQuery
import app.subscription.Trackable.Defaults.addDisposable

class ContestRegistrationComponent protected constructor() : BaseObjectComponent(EntityQuery(), null) {

    /**
     * The setters are private, so outside code can change the values held in these fields but
     * cannot replace the field objects themselves.
     */
    var action = BooleanField()
        private set
    var oFullName = StringField()
        private set
    var oPhone = StringField()
        private set
    var oEmail = StringField()
        private set
    var oComment = StringField()
        private set
    /**
     * These flags control both the asterisk added in createView and the emptiness checks in
     * validate.
     */
    private var fullNameRequired: Boolean = false
    private var phoneRequired: Boolean = false
    private var emailRequired: Boolean = false
    private var commentRequired: Boolean = false

    /**
     * Reading this before createView has run throws UninitializedPropertyAccessException.
     */
    private lateinit var binding: RegistrationBinding

    /**
     * Results are observed on the main thread so the callbacks can touch views. doFinally hides
     * the progress bar after success, after error, and also when the subscription is disposed.
     */
    private fun authorize(action: AuthRequest): Disposable {
        ViewHelper.showProgressBarDelayed(binding.root)
        return AuthFlow().authorizeForce(action)
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally { onAuthorizeComplete() }
                .subscribe({ onAuthorizeSuccess() }, { onAuthorizeError(it) })
    }

    private fun validate(): Boolean {
        // Old errors are cleared first, so a field the user has corrected no longer shows its
        // previous message.
        listOf(
                binding.fullName,
                binding.phone,
                binding.email,
                binding.comment
        ).forEach { it.error = null }
        val context = binding.contextOf()
        // There is no early return, so every invalid field gets its own message in a single pass.
        var valid = true
        val fullName = oFullName.get().trim()
        val phone = oPhone.get().trim()
        val email = oEmail.get().trim()
        val comment = oComment.get().trim()
        if (fullNameRequired && fullName.isBlank()) {
            binding.fullName.error = context.getString(R.string.component_contest_registration_required)
            valid = false
        }
        if (phoneRequired && phone.isBlank()) {
            binding.phone.error = context.getString(R.string.component_contest_registration_required)
            valid = false
        }

        // A blank required email gets the "required" message, and a non-blank one that fails
        // Patterns.EMAIL_ADDRESS gets the format message; for example, "a@b" fails because the
        // pattern requires a dot in the domain. When email is not required, it is not checked at
        // all.
        if (emailRequired && email.isBlank()) {
            binding.email.error = context.getString(R.string.component_contest_registration_required)
            valid = false
        } else if (emailRequired && !Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            binding.email.error = context.getString(R.string.component_contest_registration_invalid_email_format)
            valid = false
        }

        if (commentRequired && comment.isBlank()) {
            binding.comment.error = context.getString(R.string.component_contest_registration_required)
            valid = false
        }

        return valid
    }

    private fun onAuthorizeComplete() {
        ViewHelper.hideProgressBarDelayed(binding.root)
    }

    /**
     * Any Throwable other than NetworkException falls through with no message. A NetworkException
     * that has no response, error or code shows the generic unknown-error message.
     */
    private fun onAuthorizeError(e: Throwable) {
        when {
            e is NetworkException -> {
                // Server error codes for a rejected registration
                when (e.response?.error?.code) {
                    35863 -> showError(R.string.component_contest_registration_error_invalid_email)
                    35872 -> showError(R.string.component_contest_registration_error_invalid_characters)
                    else -> showError(R.string.unknown_error)
                }
            }
        }
    }

    /**
     * The success string is shown through showErrorRes, and then a fresh root is launched with
     * launchPick.
     */
    private fun onAuthorizeSuccess() {
        showErrorRes(R.string.authorization_success)
        launchPick(createRoot())
    }

    /**
     * The link spans the first occurrence of the link string inside the terms string. For example,
     * a phrase of 12 characters starting at index 20 yields spans over 20..32. If the phrase is
     * absent, indexOf returns -1 and setSpan throws.
     */
    private fun buildTermsText(): CharSequence {
        val ctx = binding.contextOf()
        val text = SpannableString(ctx.getString(R.string.component_contest_registration_terms_of_use))
        val termsLink = ctx.getString(R.string.component_contest_registration_terms_of_use_link)
        val startIndex = text.indexOf(termsLink)
        val endIndex = startIndex + termsLink.count()
        val color = ContextCompat.getColor(ctx, R.color.text_dark_primary)
        val pressedColor = ContextCompat.getColor(ctx, R.color.text_dark_disabled)
        val link = object : SelectableSpan(color, pressedColor, 0) {
            override fun onClick(widget: View) {
                BrowserUtils.openWebUrl(activity, "https://www.portal.example/terms")
            }
        }
        // With SPAN_EXCLUSIVE_EXCLUSIVE, characters inserted at either edge of the link are not
        // included in the span.
        text.setSpan(link, startIndex, endIndex,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        val underline = UnderlineSpan()
        text.setSpan(underline, startIndex, endIndex,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        return text
    }

    /**
     * The values are trimmed the same way validate trims them, so the request carries exactly what
     * was checked.
     */
    fun buildAuthAction(): AuthRequest {
        val fullName = oFullName.get().trim()
        val phone = oPhone.get().trim()
        val email = oEmail.get().trim()
        val comment = oComment.get().trim()
        return AuthRequest.forContestRegistration(
                fullName, phone, email, comment)
    }

    /**
     * When validation fails nothing is sent, and the field errors set by validate stay on screen.
     */
    fun submit() {
        if (validate()) {
            addDisposable(authorize(buildAuthAction()))
        }
    }

    override fun createView(ctx: Context, group: ViewGroup?): View {
        binding = DataBindingUtil
                .inflate<RegistrationBinding>(ctx.inflater,
                        R.layout.component_contest_registration, group, false)
        binding.setComponent(this)
        // Only the required layouts are collected, so a hint such as "Phone" becomes "Phone *"
        // just when phoneRequired is true.
        val editTexts = arrayListOf<TextInputLayout>()
        if (fullNameRequired) {
            editTexts.add(binding.fullName)
        }
        if (phoneRequired) {
            editTexts.add(binding.phone)
        }
        if (emailRequired) {
            editTexts.add(binding.email)
        }
        if (commentRequired) {
            editTexts.add(binding.comment)
        }
        editTexts.onEach { it.hint = "${it.hint} *" }
        binding.terms.text = buildTermsText()
        // The movement method routes touches on the terms text to the link span so its onClick can
        // run.
        binding.terms.movementMethod = ClickableLinkMovement()
        return binding.root
    }

    companion object
}
