package biz.i20.campuzcore.alert.dialog

import android.app.Dialog
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import biz.i20.campuzcore.R.layout as LayoutIds
import biz.i20.campuzcore.alert.dialog.builder.AlertBuilder
import biz.i20.campuzcore.databinding.DialogAlertBinding
import biz.i20.fire_android.ui.base.BaseBindingDialog

/**
 * A class that is responsible to display a flexible alert dialog.
 *
 * Use [AlertBuilder] to create it.
 *
 * @see AlertBuilder
 */
class ZalveroAlertDialog : BaseBindingDialog<DialogAlertBinding>() {


    override val layoutId = LayoutIds.zalvero_alert_dialog

    /**
     * Clears the window background so only the layout's own background shows.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)

        // Ensure that the dialog has a transparent background.
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        return dialog
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Runs after the base dismissal, with the same dialog interface.
        builder.dismissListener?.onDismiss(dialog);
    }

    /**
     * Relies on builder being set before the dialog creates its views.
     */
    override fun setupViews(savedInstanceState: Bundle?) {
        binding.setWindow(this)
        builder.bindToView(this, binding)
    }

    /**
     * Set by AlertBuilder.create(). setupViews and onDismiss read it, so showing a dialog built
     * without create() throws UninitializedPropertyAccessException.
     */
    lateinit var builder: AlertBuilder
}
