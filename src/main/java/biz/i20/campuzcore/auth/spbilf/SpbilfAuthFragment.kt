package biz.i20.campuzcore.auth.spbilf

import android.os.Bundle
import biz.i20.campuzcore.auth.web.AuthWebFragment

/**
 * Tab of the Spbilf sign-in, performed by that outside service.
 */
class SpbilfAuthFragment : AuthWebFragment() {

    fun setListener(listener: () -> Unit) = setCompletionListener(listener)

    companion object {
        fun newInstance(bundle: Bundle) = SpbilfAuthFragment().apply { arguments = bundle }
    }
}
