/*
 * Drives a two-step phone sign-in screen: the user first enters a phone number, then an SMS code.
 * The presenter is built in onCreate. The data-bound layout is inflated in onCreateView.
 * onViewCreated wires the input listeners and then calls presenter.subscribeAll. User actions go
 * to the presenter, which answers through the PhoneAuthView callbacks (setMode, updateCountdown,
 * showMaskedPhone, showAuthError, onDismiss). Those callbacks write observable fields that the
 * layout binds to, and every error is turned into a localized message shown through ErrorHandler.
 */
package biz.i20.campuzcore.ng.engine.component.auth.ng.phone

import com.google.gson.JsonObject
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ObservableField
import androidx.databinding.ObservableInt
import biz.i20.campuzcore.R
import biz.i20.campuzcore.app.common.auth.AuthErrors
import biz.i20.campuzcore.policy.PolicyLinks
import biz.i20.campuzcore.consent.AgreementsItem
import biz.i20.campuzcore.auth.tabs.AuthTexts
import biz.i20.campuzcore.auth.session.NetworkClock
import biz.i20.campuzcore.settings.SettingsManager
import biz.i20.campuzcore.databinding.ComponentAuthPhoneSmsBinding
import biz.i20.campuzcore.network.NetworkException
import biz.i20.campuzcore.ng.engine.component.auth.ng.phone.verification.PhoneAuthPresenter as PhoneAuthInteractor
import biz.i20.campuzcore.ng.engine.component.auth.ng.phone.verification.TimeSource
import biz.i20.campuzcore.ng.engine.component.auth.ng.phone.errors.PhoneSentinelException as PhoneIsEmptyError
import biz.i20.campuzcore.ng.engine.component.auth.ng.phone.errors.PhoneException as VerificationCodeIsEmptyError
import biz.i20.campuzcore.ng.engine.component.meeting.TimeLeftFormatter
import biz.i20.campuzcore.observable.BooleanField
import biz.i20.campuzcore.binding.field.StringField
import biz.i20.campuzcore.util.ColorHelper
import biz.i20.campuzcore.util.ErrorUtils
import biz.i20.campuzcore.util.ErrorHandler
import biz.i20.fire_android.ui.base.BaseFragment
import com.google.firebase.FirebaseNetworkException
import com.google.firebase.FirebaseTooManyRequestsException
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseAuthInvalidCredentialsException
import org.threeten.bp.ZonedDateTime
import org.threeten.bp.format.DateTimeFormatter
import timber.log.Timber
import ui.viewext.setOnDoneAction
import kotlin.math.roundToLong

class PhoneAuthFragment : BaseFragment(), PhoneAuthView {

    companion object {
        /**
         * The bundle becomes the fragment arguments; its "email" entry is read later for the admin
         * contact text and for sendToAdmin.
         */
        fun newInstance(bundle: Bundle): PhoneAuthFragment {
            val fragment = PhoneAuthFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    private lateinit var binding: ComponentAuthPhoneSmsBinding

    /**
     * Assigned in onCreate, so any view callback that runs before onCreate would hit an
     * uninitialized property.
     */
    lateinit var presenter: PhoneAuthPresenter
    private val loadingState = BooleanField()
    val codeValid = BooleanField()
    /**
     * Starts false and changes only through the country picker's validity listener, so sending is
     * refused until the picker reports a valid number.
     */
    private val phoneValid = BooleanField()
    /**
     * Starts in INPUT_PHONE and is changed only inside setMode's posted block.
     */
    val mode = ObservableField(ScreenMode.INPUT_PHONE)
    private val maskedPhone = StringField()
    /**
     * Returns the same StringField instance, so the layout sees every update made by
     * showMaskedPhone.
     */
    val maskedPhoneState: StringField get() = maskedPhone

    private lateinit var agreementsModule: AgreementsItem


    val timeLeft = StringField()

    val countdownSeconds = ObservableInt()

    /**
     * Lazy because getString needs an attached context; it is first built on the first
     * updateCountdown call.
     */
    val timeFormatter by lazy {
        DateTimeFormatter.ofPattern(getString(R.string.component_auth_ng_gazprom_time_format))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Created here rather than in onCreateView because createPresenter needs requireActivity;
        // the binding does not exist yet at this point.
        presenter = createPresenter()

        // Must exist before onCreateView, which attaches it to the agreements view.
        agreementsModule = AgreementsItem()

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DataBindingUtil.inflate(inflater, R.layout.component_auth_phone_sms, container, false)

        binding.setFragment(this)

        ColorHelper.applyTheme(
                binding.phoneInput.sendPassword,
                binding.smsInput.btnLogin,
                binding.smsInput.btnSendAgain,
        )

        agreementsModule.attachTo(binding.phoneInput.agreements)

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.phoneInput.phone.setOnDoneAction(::onSendClicked)

        // The done action on the code field goes straight to the presenter, with none of the
        // checks that onSendClicked makes for the phone field.
        binding.smsInput.code.setOnDoneAction(presenter::verifyCode)

        binding.phoneInput.countryCodePicker.setPhoneNumberValidityChangeListener { isValid ->
            phoneValid.set(isValid)
        }

        binding.adminContact.movementMethod = LinkMovementMethod.getInstance()

        val textArgs = arguments
        binding.adminContact.text = PolicyLinks.buildFeedbackText(requireActivity(), textArgs?.getString("email"), ::onAdminEmailClick)

        binding.executePendingBindings()


        AuthTexts.fromFragment(this).apply {
            bindViews(binding.root)
        }

        // Runs last, so any callback the presenter fires on subscription finds the listeners and
        // bindings already set.
        presenter.subscribeAll()
    }

    override val isAutoRefreshEnabled: Boolean
        get() = presenter.handleBack()

    private fun onAdminEmailClick() {
        presenter.showPhone()
    }

    override fun updateCountdown(seconds: Long) {

        // LocalTime.ofSecondOfDay accepts only 0 to 86399; for example, 75 seconds becomes
        // 00:01:15 before it is formatted with the resource pattern.
        timeLeft.set(
                timeFormatter.format(
                        org.threeten.bp.LocalTime.ofSecondOfDay(seconds)
                )
        )

        countdownSeconds.set(seconds.toInt())
    }

    private class PhoneAuthTimeSource : TimeSource {
        override fun getCurrentTimestamp(): Long {
            // Timestamps come from the network clock in seconds, not from the device clock.
            return NetworkClock.trueTimeSeconds
        }
    }

    override fun showAuthError(err: Throwable) {
        // Firebase error codes that match neither case fall through, and the raw errorCode string
        // is shown as the message.
        val message = when (err) {
            is FirebaseAuthInvalidCredentialsException -> {
                when (err.errorCode) {
                    "ERROR_INVALID_PHONE_NUMBER" -> {
                        getString(R.string.component_auth_ng_gazprom_error_wrong_phone_format)
                    }
                    "ERROR_INVALID_VERIFICATION_CODE" -> {
                        getString(R.string.component_auth_ng_gazprom_error_invalid_code)
                    }
                    else -> err.errorCode
                }
            }
            is FirebaseTooManyRequestsException -> {
                getString(R.string.component_auth_ng_gazprom_error_too_many_requests)
            }
            is FirebaseNetworkException -> {
                getString(R.string.component_auth_ng_gazprom_error_network)
            }
            is NetworkException -> {
                when (err.response?.error?.code) {
                    // The numeric codes come from the backend error body; a null response or error
                    // goes to the default branch.
                    40020 -> {
                        AuthErrors.handleExistingUsersErrorDisplay()
                    }
                    404 -> {
                        getString(R.string.component_auth_ng_gazprom_error_wrong_code)
                    }
                    40301 -> {
                        val now = ZonedDateTime.now()
                        // "expire" is read as a double and rounded, for example 90.6 becomes 91
                        // seconds. If it is missing or extra is not a JsonObject, the value is 0
                        // and the time left runs from now to now.
                        val expire = (err.response.error?.extra as? JsonObject)?.get("expire")?.asDouble?.roundToLong() ?: 0L
                        val timeout = now.plusSeconds(expire)
                        getString(R.string.component_auth_ng_gazprom_error_too_much_requests, TimeLeftFormatter.getTimeLeft(context!!, now, timeout))
                    }
                    else -> {
                        ErrorUtils.displayDefault(err)
                    }
                }
            }
            is PhoneIsEmptyError -> {
                getString(R.string.component_auth_ng_gazprom_error_enter_phone)
            }
            is VerificationCodeIsEmptyError -> {
                getString(R.string.component_auth_ng_gazprom_error_enter_code)
            }
            else -> {
                Timber.e(err)
                getString(R.string.unknown_error)
            }
        }

        showError(message)
    }

    fun onSendClicked() {
        // Checks run in order: if the phone is invalid, the agreements are not checked at all, and
        // the presenter is called only when both checks pass.
        if (!phoneValid.get()) {
            val message = getString(R.string.component_auth_ng_gazprom_error_wrong_phone_format)
            showError(message)
            return
        }

        if (!agreementsModule.validate()) {
            return
        }

        presenter.submitPhone()
    }

    private fun showError(err: String) {
        ErrorHandler.showError(err, null)
    }

    fun onCodeChanged(code: CharSequence) {
        val text = code.toString()
        // Blank means empty or whitespace only, so "  " marks the code invalid, yet the raw text
        // is still passed to the presenter.
        codeValid.set(!code.isBlank())
        presenter.setVerificationCode(text)
    }

    fun onPhoneChanged(phone: CharSequence) {
        // The picker's code with a plus sign is joined to the input's digits only; for example,
        // "+7" and "(912) 345-67" give "+791234567".
        val internationalPhone = binding.phoneInput.countryCodePicker.getSelectedCountryCodeWithPlus() +
                io.michaelrocks.libphonenumber.android.PhoneNumberUtil.normalizeDigitsOnly(phone.toString())
        presenter.setMaskedPhone(internationalPhone)
    }

    fun createPresenter(): PhoneAuthPresenter {
        val auth = FirebaseAuth.getInstance()
        val context = requireActivity()

        // Both SMS services are built every time, but only one of them is passed on.
        val firebaseNgSmsGateway = FirebaseSmsAuth(context, auth)
        val smsRuPhoneAuthStorage = SmsRuPhoneAuthStorageSharedPreferencesImpl

        val smsRuPhoneAuth = ApiPhoneAuth(smsRuPhoneAuthStorage)

        // Firebase is used only when enabled in the settings, otherwise the backend SMS service.
        val phoneAuthService = if (SettingsManager.settings.isFirebaseEnabled()) {
            firebaseNgSmsGateway
        } else {
            smsRuPhoneAuth
        }

        val timeSource = PhoneAuthTimeSource()

        val phoneAuthStorage = PhoneAuthStorageSharedPreferencesImpl

        // The storage and time source shared by either service are supplied here; the result is
        // wrapped by the presenter, which talks back to this fragment as its view.
        val gateway = PhoneAuthInteractor(phoneAuthService, phoneAuthStorage, timeSource)
        return PhoneAuthPresenter(this, gateway)
    }

    override fun sendToAdmin(phone: String) {
        PolicyLinks.sendFeedbackEmail(
                requireActivity(),
                (arguments?.getString("email")),
                phone
        )
    }

    override fun showMaskedPhone(maskedPhone: String) {
        this.maskedPhone.set(maskedPhone)
    }

    override fun setMode(m: ScreenMode) {
        // The mode change is posted to the code view's queue so that it runs on the UI thread
        // after the current pass. The code text is cleared on every mode change, and focus moves
        // to the field for the new step.
        binding.smsInput.code.post {
            mode.set(m)
            binding.smsInput.code.setText("")

            when (m) {
                ScreenMode.ENTER_CODE -> {
                    binding.smsInput.code.requestFocus()
                }
                ScreenMode.INPUT_PHONE -> {
                    binding.phoneInput.phone.requestFocus()
                }
                else -> Unit
            }
        }
    }


    /**
     * Defaults to an empty lambda, so onDismiss does nothing until setListener is called.
     */
    private var listener: () -> Unit = {}

    fun setListener(l: () -> Unit) {
        listener = l
    }

    override fun onDismiss() {
        listener()
    }
}
