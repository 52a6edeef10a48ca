/*
 * Builds the dialog for subclasses with the CustomDialog style and a yellow window background. The
 * window is stretched to fill the screen in both directions. An empty RelativeLayout that fills
 * its parent is set as the initial content.
 */
package biz.i20.campuzcore.achievement

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.widget.RelativeLayout
import androidx.fragment.app.DialogFragment
import biz.i20.campuzcore.R.style as StyleIds
open class BaseDialogFragment : DialogFragment() {
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // requireActivity throws if the fragment is not attached to an activity.
        val activity = requireActivity()
        return Dialog(activity, StyleIds.CustomDialog).apply {
            window?.apply {
                setBackgroundDrawable(ColorDrawable(Color.YELLOW))
                setLayout(
                    MATCH_PARENT,
                    MATCH_PARENT
                )
            }
            setContentView(
                RelativeLayout(activity).apply {
                    layoutParams = ViewGroup.LayoutParams(MATCH_PARENT, MATCH_PARENT)
                })
        }
    }
}
