/*
 * Screen where a user enters an email and asks for a sign-in link to be sent to it. onCreate
 * builds a MagicLinkPresenter that holds this fragment as its view state. onCreateView inflates
 * the data-bound layout. onViewCreated then fills in the info text, the shared auth texts and the
 * agreements view, so these three must run in that order before any lateinit field is read. A
 * request goes through submitIfAgreed, which hands off to the presenter only once the agreements
 * pass validation.
 */
package biz.i20.campuzcore.auth.magiclink

import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import biz.i20.campuzcore.R
import biz.i20.campuzcore.auth.tabs.AuthTexts
import biz.i20.campuzcore.consent.AgreementsItem
import biz.i20.campuzcore.databinding.ComponentAuthMagicLinkBinding
import biz.i20.campuzcore.policy.PolicyLinks
import biz.i20.campuzcore.util.ColorHelper
import biz.i20.fire_android.ui.base.BaseFragment

/**
 * A fragment which allows teh user to request a Magic link to email
 */
class MagicLinkFragment : BaseFragment() {

    private lateinit var binding: ComponentAuthMagicLinkBinding
    lateinit var presenter: MagicLinkPresenter
    private lateinit var agreementsModule: AgreementsItem

    //External hooks
    var onSent: () -> Unit = {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        presenter = MagicLinkPresenter(
            viewState = this,
            authInteractor = MagicLinkInteractor()
        )

        agreementsModule = AgreementsItem()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = DataBindingUtil.inflate(
            inflater,
            R.layout.component_auth_magic_link,
            container,
            false
        )
        // Exposes the fragment to the layout's binding expressions.
        binding.fragment = this
        ColorHelper.applyTheme(binding.loginBtn)

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        //The info text may contain clickable links
        binding.infoText.movementMethod = LinkMovementMethod.getInstance()
        // The optional "email" argument from the bundle given to newInstance feeds the feedback
        // text; a missing bundle or key passes null.
        binding.infoText.text = PolicyLinks.buildFeedbackText(requireActivity(), arguments?.getString("email"))

        // Applies pending binding values now, so the texts bound by AuthTexts on the next line are
        // set after them.
        binding.executePendingBindings()

        AuthTexts.fromFragment(this).bindViews(binding.root)

        //Allow consent agreements to be usued
        agreementsModule.bindView(binding.agreements)

    }

    /**
     * Submits this magic link if all agreements had been accepted
     */
    fun submitIfAgreed(){
        if (agreementsModule.validate()){
            presenter.submit()
        }
    }


    companion object {

        /**
         * A convenience method for creating new magic link instance
         */
        fun newInstance(bundle: Bundle) = MagicLinkFragment().apply { arguments = bundle }

    }

}
