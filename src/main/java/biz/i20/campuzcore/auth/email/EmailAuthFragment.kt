package biz.i20.campuzcore.auth.email

import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import app.view.setVisibleOrGone
import biz.i20.campuzcore.R
import biz.i20.campuzcore.policy.PolicyLinks
import biz.i20.campuzcore.consent.AgreementsItem
import biz.i20.campuzcore.auth.tabs.AuthTexts
import biz.i20.campuzcore.auth.strategy.EmailPasswordStrategy
import biz.i20.campuzcore.auth.strategy.LoginStrategy
import biz.i20.campuzcore.auth.form.RegistrationDialog
import biz.i20.campuzcore.databinding.ComponentAuthEmailBinding
import biz.i20.campuzcore.settings.SettingsManager
import biz.i20.campuzcore.util.ColorHelper
import biz.i20.fire_android.ui.base.BaseFragment
import io.reactivex.android.schedulers.AndroidSchedulers
import timber.log.Timber

private typealias OnDismissListener = () -> Unit

class EmailAuthFragment : BaseFragment(), AuthView {

    companion object {
        fun newInstance(bundle: Bundle) = EmailAuthFragment().apply {
            arguments = bundle
        }
    }

    private lateinit var binding: ComponentAuthEmailBinding

    lateinit var presenter: AuthPresenter

    private val agreements = AgreementsItem()

    /**
     * Missing arguments fall back to an empty Bundle. The first access is in onCreate, so
     * arguments must be set before then, as newInstance does.
     */
    val strategy: LoginStrategy by lazy {
        LoginStrategy.fromBundle(arguments ?: Bundle())
    }

    /**
     * Invoked once authorization has finished successfully.
     */
    private var dismissListener: OnDismissListener = {}

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        // Created in onCreate rather than with the view, so the presenter and its form state
        // outlive a recreated view.
        presenter = AuthPresenter(
            this,
            AuthInteractor(strategy)
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        binding = DataBindingUtil.inflate(inflater, R.layout.component_auth_email, container, false)
        // Lets layout binding expressions reach this fragment, for example onLoginClick and
        // startRegistration.
        binding.view = this

        return binding.root
    }

    override fun render(vm: AuthLoginPasswordVm) {

        binding.apply {

            email.setText(vm.login)
            password.setText(vm.password)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        super.onViewCreated(view, savedInstanceState)
        binding.apply {

            feedbackText.apply {
                movementMethod = LinkMovementMethod.getInstance()
                text = PolicyLinks.buildFeedbackText(requireActivity(), arguments?.getString("email"))
            }

            ColorHelper.applyTheme(loginBtn)

            // Set email/password visible as needed
            val needPasswordBlock =
                (strategy as? EmailPasswordStrategy)?.passwordRequired == true

            // The register block shows only for an EmailPasswordStrategy with passwordRequired;
            // every other strategy hides it.
            layoutRegister.root.setVisibleOrGone(needPasswordBlock)

            passwordLayout.setVisibleOrGone(strategy.isRequired())

            strategy.bindViews(email, emailLayout)

            // render empty state
            render(AuthLoginPasswordVm.empty())
            val authTexts = AuthTexts.fromFragment(this@EmailAuthFragment)
            authTexts.bindViews(binding.root)
            // Runs after the empty render, so a recreated view gets back the login and password
            // the presenter kept.
            presenter.renderState()

            agreements.bindView(binding.agreements)
        }
    }

    fun startRegistration() {

        // True only for an EmailPasswordStrategy whose emailRequired is false.
        val withoutPassword =
            strategy as? EmailPasswordStrategy != null && !(strategy as EmailPasswordStrategy).emailRequired

        val dialog = RegistrationDialog.createDialog(
            activity!!,
            this,
            withoutPassword
        ).observeOn(AndroidSchedulers.mainThread())
            .subscribe(this::onRegisterResult, Timber::e)

        track(dialog)
    }

    private fun onRegisterResult(result: RegistrationDialog.RegistrationInput) {
        binding.email.setText(result.email)
        binding.password.setText(result.password)
        // Auto-login needs it enabled and a RegistrationInputWithResult; otherwise only the fields
        // are filled.
        if (!SettingsManager.instance().isAutoLoginDisabled() &&
            result is RegistrationDialog.RegistrationInput.RegistrationInputWithResult
        ) {
            presenter.onRegisterSuccess(result)
        }
    }


    /**
     * @param listener callback invoked once authorization has finished
     */
    fun setDismissListener(listener: () -> Unit) {
        dismissListener = listener
    }

    fun onLoginClick() {
        // Login never starts until the agreements validate.
        if (agreements.validate()) presenter.login()
    }

    /**
     * Invoked after a successful authorization
     */
    override fun onFinished() {
        // No-op unless setDismissListener was called.
        dismissListener.invoke()
    }
}
