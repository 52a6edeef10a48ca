/*
 * Hosts the email-code sign-in screen by handing its work to an EmailCodePresenter. onCreate
 * builds the presenter from the host activity, an optional email argument and texts read from this
 * fragment. Later lifecycle callbacks forward to the same presenter, and onCreateView returns the
 * view it supplies. Because the fragment calls onCreate before onCreateView, the lateinit
 * presenter is always set before the view is requested.
 */
package biz.i20.campuzcore.ng.engine.component.auth.emailcode

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import biz.i20.campuzcore.auth.tabs.AuthTexts

class EmailCodeAuthFragment : Fragment() {

    // region [Background]

    private lateinit var module: EmailCodePresenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The email is read under KEY_EMAIL and may be null when the arguments or the key is absent.
        module = EmailCodePresenter.create(
            requireActivity(),
            arguments?.getString(KEY_EMAIL),
            AuthTexts.fromFragment(this)
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The presenter creates the view for this container or reuses an existing one, and the
        // fragment returns that view's root.
        return module.getOrCreateView(requireContext(), container).getRootView()
    }

    override fun onDestroy() {
        super.onDestroy()
        module.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        module.onPause()
    }

    override fun onResume() {
        super.onResume()
        module.onResume()
    }

    // endregion

    companion object {
        private const val KEY_EMAIL = "email"

        /**
         * The caller's bundle is used as given; to prefill the email, it must hold a string under
         * the key "email".
         */
        fun newInstance(
            bundle: Bundle
        ) = EmailCodeAuthFragment().apply {
            arguments = bundle
        }
    }
}
