package biz.i20.campuzcore.auth.web

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.Fragment

/**
 * Tab of a sign-in that an outside service performs in its own web page. That service is not
 * part of the app, so the tab holds an empty page; completion is reported through the listener.
 */
open class AuthWebFragment : Fragment() {

    private var completionListener: () -> Unit = {}

    fun setCompletionListener(listener: () -> Unit) {
        completionListener = listener
    }

    /** Called once the outside service has signed the user in. */
    fun onSignedIn() = completionListener()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FrameLayout(inflater.context)

    companion object {
        fun newInstance(bundle: Bundle) = AuthWebFragment().apply { arguments = bundle }
    }
}
