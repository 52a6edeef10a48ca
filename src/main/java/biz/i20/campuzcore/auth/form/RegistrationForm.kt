/*
 * Runs a registration form shown inside an alert dialog. The init block connects the email and
 * password fields, the buttons and the IME Done action to trimmed text holders and to submit.
 * submit validates every field and shows per-field errors on the TextInputLayouts. It then
 * disables the UI, shows a progress view and runs the registration Single, adding its subscription
 * to this form's Trackable under a tag. On success the result listener gets the credentials,
 * either at once or after an email-sent dialog, depending on a settings flag; failures go through
 * handleError to field errors or alerts. With withoutPassword the password fields are hidden,
 * their checks are skipped and only the email goes to the interceptor.
 */
package biz.i20.campuzcore.auth.form

import timber.log.Timber
import androidx.core.widget.doAfterTextChanged
import android.app.Activity
import android.content.res.Resources
import android.text.InputType
import android.util.Patterns
import android.view.inputmethod.EditorInfo
import androidx.appcompat.app.AlertDialog
import app.subscription.Trackable
import app.subscription.addToWithTag
import app.view.setTextOrGone
import app.view.setVisibleOrGone
import app.view.setVisibleOrInvisible
import ui.viewext.FabHelper as KeyboardUtils
import biz.i20.campuzcore.R.string as StringRes
import biz.i20.campuzcore.settings.SettingsManager
import biz.i20.campuzcore.ui.paging.contextOf
import biz.i20.campuzcore.paging.mapErrorsToNetworkException
import biz.i20.campuzcore.paging.unwrapResponse
import biz.i20.campuzcore.databinding.RegistrationBinding2
import biz.i20.campuzcore.model.auth.AuthRequest
import biz.i20.campuzcore.model.auth.AuthResponse
import biz.i20.campuzcore.network.ZalveroApiManager
import biz.i20.campuzcore.network.NetworkException
import biz.i20.campuzcore.ng.engine.component.auth.registration.exception.ApiAuthException
import biz.i20.campuzcore.util.ErrorUtils
import biz.i20.campuzcore.util.dialog.Dialogs
import biz.i20.campuzcore.view.AlertDelegate
import biz.i20.campuzcore.view.AlertSink
import biz.i20.campuzcore.view.alert.AlertManager
import com.google.android.material.textfield.TextInputLayout
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import java.net.UnknownHostException
import java.util.Locale

/**
 * Trackable calls are delegated to the passed trackable and AlertSink calls to a fresh
 * AlertDelegate, so showError used by showToast goes through that delegate.
 */
class RegistrationForm(
    val resultListener: (RegistrationDialog.RegistrationInput) -> Unit,
    private val activity: Activity,
    private val binding: RegistrationBinding2,
    val myDialog : AlertDialog,
    private  val trackable: Trackable,
    val withoutPassword: Boolean
) : Trackable by trackable, AlertSink by AlertDelegate() {
    /**
     * Read through the binding's context on every access instead of being stored.
     */
    private val resources: Resources
        get() = contextOf(binding).resources

    /**
     * Property initialisers declared below, such as email = "", run after this block, so nothing
     * here may call setEmail or the other setters, or their values would be reset to empty.
     */
    init {

        // In withoutPassword mode description is null.
        binding.description.setTextOrGone(description)
        binding.password.apply {
            inputType = InputType.TYPE_CLASS_TEXT or
                    InputType.TYPE_TEXT_VARIATION_PASSWORD
        }
        binding.repeatPassword.apply {
            inputType = InputType.TYPE_CLASS_TEXT or
                    InputType.TYPE_TEXT_VARIATION_PASSWORD
            // Done on the last field submits the form; returning true consumes the action, while
            // false leaves other IME actions to default handling.
            setOnEditorActionListener { _, actionId, _ ->

                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    submit()
                    true
                } else {
                    false
                }
            }
        }

        binding.passwordLayout.setVisibleOrGone(!withoutPassword)
        binding.repeatPasswordLayout.setVisibleOrGone(!withoutPassword)

        // Each text change stores a trimmed copy; a null Editable is treated as empty text.
        binding.email.doAfterTextChanged { setEmail(it ?: "") }
        binding.password.doAfterTextChanged { setPassword(it ?: "") }
        binding.repeatPassword.doAfterTextChanged { setRepeatPassword(it ?: "") }
        binding.enterBtn.setOnClickListener { onEnterClicked() }
        binding.cancelBtn.setOnClickListener { cancel() }
    }

    /**
     * The light text is always loaded, and strong-password mode appends the hard text after a
     * space ("light hard"); withoutPassword wins and yields null.
     */
    private val description: String?
        get() {
            val hardPasswordMode =
                SettingsManager.instance.isStrongPasswordRequired()

            var description: String? = resources.getString(
                StringRes.registration_dialog_title_description_light
            )

            val hardModeDescription: String = resources.getString(
                StringRes.registration_dialog_title_description_hard
            )

            if (withoutPassword)
                description = null
            else if (hardPasswordMode)
                description = "$description $hardModeDescription"

            return description
        }

    private var email = ""
    private var password = ""
    private var repeatPassword = ""

    fun setEmail(email: CharSequence) {
        // Trimming also applies to both password setters, so "  abc " is validated, compared and
        // sent as "abc".
        this.email = email.trim().toString()
    }

    fun setPassword(password: CharSequence) {
        this.password = password.trim().toString()
    }

    fun setRepeatPassword(repeatPassword: CharSequence) {
        this.repeatPassword = repeatPassword.trim().toString()
    }

    fun onEnterClicked() {
        submit()
    }

    fun register(emailAddress: String,
                         password: String): Single<AuthResponse> {
        val hashKey = emailAddress.lowercase(Locale.ROOT).trim()
        return Single.just(
            AuthRequest.FACTORY.fromPassword(
                password,
                hashKey
            )
        )
            .doOnSuccess {
                if(withoutPassword)
                    RegistrationDataInterceptor.interceptByEmail(hashKey)
                else
                    RegistrationDataInterceptor.intercept(
                        hashKey,
                        password
                    )
            }
            .flatMap {
                ZalveroApiManager.current().registration(it).unwrapResponse()
                    .mapErrorsToNetworkException()

            }
    }

    /**
     * bg acts as the progress overlay; it turns invisible rather than gone when hidden.
     */
    private fun setProgressVisible(visible: Boolean) {
        binding.bg.setVisibleOrInvisible(
            visible
        )
    }

    /**
     * Both the inputs and their layouts plus both buttons lose enabled and clickable state, which
     * blocks a second submit while a request runs.
     */
    private fun setUiEnabled(enabled: Boolean) {
        listOf(
            binding.email,
            binding.emailLayout,
            binding.password,
            binding.passwordLayout,
            binding.repeatPassword,
            binding.repeatPasswordLayout,
            binding.cancelBtn,
            binding.enterBtn
        ).forEach {
            it.isEnabled = enabled
            it.isClickable = enabled
        }
    }

    fun submit() {
        // On failure the field errors set by validateAll stay visible and no request starts.
        if (!validateAll()) return
        KeyboardUtils.hideKeyboard(activity)

        setProgressVisible(true)
        setUiEnabled(false)

        register(
            email,
            password
        )
            .observeOn(AndroidSchedulers.mainThread())
            .doFinally {
                // Runs after success or error, and also on disposal, so the form is never left
                // disabled.
                setProgressVisible(
                    false
                )
                setUiEnabled(
                    true
                )
            }
            .subscribe(
                {
                    onRegisterSuccess(it)
                }, {
                    handleError(it)
                }
            ).also {
                // The subscription is stored with this form's Trackable under the "REQUEST_AUTH"
                // tag.
                it.addToWithTag(
                    "REQUEST_AUTH",
                    this
                )
            }
    }

    fun cancel() {
        KeyboardUtils.hideKeyboard(activity)
        // cancel, unlike dismiss, triggers the dialog's cancel listener if one is set.
        myDialog.cancel()
    }

    private fun validateEmail(): String? {
        return when {
            // The blank check comes first, so an empty email gets the enter-email message rather
            // than the invalid-format one.
            email.isBlank() -> resources.getString(StringRes.enter_email)
            !Patterns.EMAIL_ADDRESS.matcher(email).matches() ->
                resources.getString(StringRes.email_is_invalid)
            else -> null
        }
    }

    /**
     * Without strong mode any non-blank password passes. In strong mode "abc1234" (7 chars) fails
     * the length check, and an 8+ char password must also pass the interceptor's complexity check.
     */
    private fun validatePassword(): String? {
        if(withoutPassword) return null
        return when {
            password.isBlank() -> resources.getString(StringRes.enter_password)
            SettingsManager.instance.isStrongPasswordRequired() -> {
                if (password.length < 8) {
                    resources.getString(StringRes.api_auth_exception_40022)
                } else if (!RegistrationDataInterceptor.isComplexPassword(password)) {
                    resources.getString(StringRes.api_auth_exception_40023)
                } else {
                    null
                }
            }
            else -> null
        }
    }

    private fun validateRepeatPassword(): String? {
        if(withoutPassword) return null
        // Both values are already trimmed, so "pass " and "pass" match.
        return if (password != repeatPassword)
            resources.getString(StringRes.passwords_are_not_match)
        else
            null
    }

    /**
     * All validators run on every call, so each field shows or clears its error in one pass; the
     * result is true only when all three are null.
     */
    private fun validateAll(): Boolean {
        val emailError = validateEmail()

        val passwordError = validatePassword()

        // the repeated password is only compared once the password itself is valid
        val repeatPasswordError = if (passwordError != null) {
            null
        } else {
            validateRepeatPassword()
        }

        showFieldError(
            fieldError = emailError,
            layout = binding.emailLayout
        )

        showFieldError(
            fieldError = passwordError,
            layout = binding.passwordLayout
        )

        showFieldError(
            fieldError = repeatPasswordError,
            layout = binding.repeatPasswordLayout
        )

        return listOf(
            emailError,
            passwordError,
            repeatPasswordError
        ).filterNotNull().isEmpty()
    }

    /**
     * When email verification is required, the form dialog stays open until OK is pressed on the
     * email-sent dialog.
     */
    private fun onRegisterSuccess(
        responseModel: AuthResponse
    ) {
        setProgressVisible(false)
        setUiEnabled(true)

        val emailVerificationRequired = SettingsManager.instance.isEmailVerificationRequired()

        if (emailVerificationRequired) {
            showEmailSentDialog()
        } else {
            myDialog.dismiss()

            resultListener.invoke(
                RegistrationDialog.RegistrationInput.RegistrationInputWithResult(
                    username = email,
                    password = password,
                    responseModel = responseModel
                )
            )
        }
    }

    /**
     * This dialog is not cancelable, so only OK closes it. OK dismisses the form and reports a
     * PlainRegistrationInput without a response model. handleError also calls it for error code
     * 40111.
     */
    private fun showEmailSentDialog() {
        Dialogs.createMessageDialog(
            activity,
            StringRes.component_zalvero_auth_email_sent
        )
            .setPositiveButton(StringRes.ok) { _, _ ->
                myDialog.dismiss()

                resultListener.invoke(
                    RegistrationDialog.RegistrationInput.PlainRegistrationInput(
                        username = email,
                        password = password
                    )
                )
            }
            .setCancelable(false)
            .show()
    }

    /**
     * Despite its name, this sends the message to the AlertSink's showError.
     */
    private fun showToast(message: String) {
        showError(message)
    }

    /**
     * Every throwable is logged first. For ApiAuthException, code 999001 marks the email field and
     * 40021–40023 mark the password field; other codes show nothing beyond the log.
     */
    private fun handleError(e: Throwable) {
        Timber.e(e)

        val ctx = contextOf(binding)

        when (e) {
            is ApiAuthException -> {
                when (e.code) {
                    999001 -> {
                        showFieldError(
                            fieldError = e.message,
                            layout = binding.emailLayout
                        )
                    }
                    40021,
                    40022,
                    40023 -> {
                        showFieldError(
                            fieldError = e.message,
                            layout = binding.passwordLayout
                        )
                    }

                }
            }
            is NetworkException -> {
                val errorBody = e.response?.error

                val throwable = e.throwable

                when {
                    // A wrapped ApiAuthException is dispatched again through the first branch.
                    throwable is ApiAuthException -> handleError(throwable)

                    errorBody != null -> {
                        // An error code that fromErrorCode maps to an ApiAuthException goes
                        // through the same field handling; only unmapped codes reach the switch
                        // below.
                        val authException = ApiAuthException.fromErrorCode(errorBody.code)

                        if (authException != null) {
                            handleError(authException)
                        } else {

                            when (errorBody.code) {
                                40111 -> {
                                    showEmailSentDialog()

                                }
                                35861 -> {
                                    val message =
                                        ctx.getString(StringRes.component_zalvero_auth_email_already_registered)

                                    showFieldError(
                                        fieldError = message,
                                        layout = binding.emailLayout
                                    )
                                }
                                else -> {
                                    val message =
                                        ctx.getString(StringRes.server_error)

                                    showToast(message)
                                }
                            }
                        }
                    }
                    else -> {
                        // With no error body, a DNS failure gets the connection message and
                        // anything else gets ErrorUtils' default text, shown through AlertManager
                        // rather than the sink.
                        val message = when (throwable) {
                            is UnknownHostException -> {
                                ctx.getString(StringRes.check_connection_and_try_again)
                            }
                            else -> ErrorUtils.displayDefault(e)
                        }

                        AlertManager.showError(message)
                    }
                }
            }
            else -> {
                // Throwables that are neither type get a generic unknown-error message.
                val message =
                    ctx.getString(StringRes.unknown_error)

                showToast(message)
            }
        }
    }

    private fun showFieldError(
        fieldError: String?, layout: TextInputLayout
    ) {
        // Passing null clears any error shown earlier on the layout.
        layout.error = fieldError
    }

}
