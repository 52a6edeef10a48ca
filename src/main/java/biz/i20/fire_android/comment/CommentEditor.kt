/*
 * Shows a dialog, built through SnackbarBuilder, with a text field prefilled with an existing
 * comment. It copies every edit into a local variable, and Save passes that latest text to the
 * caller's callback. The keyboard tied to the field is hidden when the dialog is dismissed.
 */
package biz.i20.fire_android.comment

import android.content.Context
import android.content.DialogInterface
import android.view.LayoutInflater
import androidx.databinding.DataBindingUtil
import biz.i20.fire_android.R.layout as Ids
import biz.i20.fire_android.R.string as StringRes
import biz.i20.fire_android.databinding.TextInputBinding
import biz.i20.fire_android.util.SnackbarBuilder
import biz.i20.fire_android.util.TextChangedWatcher
import ui.viewext.FabHelper

object CommentEditor {
    fun showEditDialog(ctx: Context, commentToEdit: String?, onSaveClick: (String) -> Unit) {
        // A null comment starts as an empty string, so the save callback always gets a non-null
        // value, even when the user saves without typing.
        var curText = commentToEdit ?: ""
        val binding = DataBindingUtil.inflate(
            LayoutInflater.from(ctx),
            Ids.edit_comment_view,
            null,
            false
        ) as TextInputBinding

        binding.comment.setText(commentToEdit)
        // The field's text is copied on every change, so Save reports exactly what was in the
        // field at the moment of the tap.
        binding.comment.addTextChangedListener(TextChangedWatcher {
            curText = it.toString()
        })

        SnackbarBuilder.from(ctx)
            .setTitle(StringRes.comment_editing)
            .setView(binding.root)
            .setPositiveButton(StringRes.save) { _, _ -> onSaveClick(curText) }
            .setNegativeButton(StringRes.cancel, null)
            .setOnDismissListener(DialogInterface.OnDismissListener { hideKeyboard(binding, it) })
            .create()
            .show()
    }

    /**
     * Registered as the dismiss listener, so it runs however the dialog closes, whether by save,
     * cancel or another dismissal.
     */
    private fun hideKeyboard(binding: TextInputBinding, di: DialogInterface) {
        FabHelper.hideKeyboard(binding.comment)
    }
}
