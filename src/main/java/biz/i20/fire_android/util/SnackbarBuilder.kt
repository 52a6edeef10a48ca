package biz.i20.fire_android.util

import android.content.Context
import androidx.appcompat.app.AlertDialog

/**
 * The module's message dialogs.
 */
object SnackbarBuilder {

    fun from(context: Context): AlertDialog.Builder = AlertDialog.Builder(context)

    /**
     * A message with a title and an OK button that closes it; shown by the caller.
     */
    fun create(context: Context, title: CharSequence?, message: CharSequence): AlertDialog =
        from(context)
            .setTitle(title)
            .setMessage(message)
            .setPositiveButton(android.R.string.ok, null)
            .create()
}
