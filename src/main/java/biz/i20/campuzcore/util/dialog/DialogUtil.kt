package biz.i20.campuzcore.util.dialog

import android.content.Context
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog

object DialogUtil {
    /**
     * A dialog showing one message with an OK button; callers may add more buttons before show().
     */
    fun messageDialog(ctx: Context, @StringRes message: Int): AlertDialog.Builder =
            AlertDialog.Builder(ctx)
                    .setMessage(message)
                    .setNegativeButton(android.R.string.ok, null)
}
