package biz.i20.campuzcore.auth.ostrov

import android.os.Bundle
import biz.i20.campuzcore.auth.web.AuthWebFragment

/**
 * Tab of the Ostrov sign-in, performed by that outside service.
 */
class OstrovAuthFragment : AuthWebFragment() {

    fun setListener(listener: () -> Unit) = setCompletionListener(listener)

    companion object {
        fun newInstance(bundle: Bundle) = OstrovAuthFragment().apply { arguments = bundle }
    }
}
