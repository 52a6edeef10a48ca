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

    override fun D1(savedInstanceState: Bundle?) {
        super.D1(savedInstanceState)

        // The email is read under KEY_EMAIL and may be null when A0() or the key is absent.
        module = EmailCodePresenter.create(
            requireActivity(),
            A0()?.getString(KEY_EMAIL),
            AuthTexts.create(this)
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The cast fails if q() returns anything other than an EmailCodeView.
        return (module.q(requireContext(), container) as EmailCodeView).k()
    }

    override fun I1() {
        super.I1()
        module.g()
    }

    override fun T1() {
        super.T1()
        module.k()
    }

    override fun Y1() {
        super.Y1()
        module.l()
    }

    // endregion

    companion object {
        private const val KEY_EMAIL = "email"

        /**
         * The bundle passes through unchanged, so callers must put the email under the "email"
         * key.
         */
        fun newInstance(
            bundle: Bundle
        ) = EmailCodeAuthFragment().apply {
            M2(bundle)
        }
    }
}
