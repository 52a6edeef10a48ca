/*
 * Shows a dialog with title and description fields. When the positive button is pressed with a
 * non-blank title, it hands a CreateStreamRequest to the caller. The request is created before the
 * form and is filled in by text-change callbacks, so after each edit it holds the trimmed text of
 * that field. A blank title shows a warning instead of calling back, and cancel has no listener.
 */
package biz.i20.campuzcore.stream

import android.content.Context
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.view.ContextThemeWrapper
import androidx.core.content.ContextCompat
import app.view.dpToPx
import biz.i20.campuzcore.R
import biz.i20.campuzcore.util.dialog.Dialogs
import biz.i20.campuzcore.view.alert.AlertManager
import biz.i20.fire_android.util.TextChangedWatcher
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout

object StartStreamDialog {

    /**
     * Builds a vertical column with 16dp padding holding two inputs. Each edit passes the field's
     * current full text to its callback.
     */
    private fun buildForm(context: Context, onTitleChanged:(CharSequence) -> Unit, onDescriptionChanged: (CharSequence) -> Unit ): View {
        return LinearLayout(context).apply {
            setPadding(16.dpToPx(), 16.dpToPx(), 16.dpToPx(), 16.dpToPx())
            orientation = LinearLayout.VERTICAL
            // The outer TextInputLayout is styled through a ContextThemeWrapper, while the inner
            // edit text is created with the plain context.
            addView(TextInputLayout(ContextThemeWrapper(this.context, R.style.Component_AuthNg_TextInput)).apply {
                addView(
                    TextInputEditText(context).apply {
                        hint = context.getString(R.string.start_stream_dialog_title_hint)
                        // Only the title is limited to one line; the description field is left
                        // without this limit.
                        isSingleLine = true
                        setTextColor(ContextCompat.getColor(context, R.color.text_dark_primary))
                        addTextChangedListener(TextChangedWatcher {
                            onTitleChanged(it)
                        })
                    }
                )
            })
            addView(TextInputLayout(ContextThemeWrapper(this.context, R.style.Component_AuthNg_TextInput)).apply {
                addView(
                    TextInputEditText(context).apply {
                        hint = context.getString(R.string.start_stream_dialog_description_hint)
                        setTextColor(ContextCompat.getColor(context, R.color.text_dark_primary))
                        addTextChangedListener(
                            TextChangedWatcher {
                                onDescriptionChanged(it)
                            }
                        )
                    }
                )
            }
            )

        }
    }

    fun show(ctx: Context, onRequestPrepared: (CreateStreamRequest) -> Unit) {
        // One request instance is shared by both text callbacks and the button listener, so the
        // last typed values are what gets sent.
        val request = CreateStreamRequest()

        val view = buildForm(ctx,
            {
                 // Trimming turns a title of only spaces into an empty string, which fails the
                 // isNotBlank check below.
                 request.title = it.toString().trim()
            }, {
                request.description = it.toString().trim()

            })

        Dialogs.alert(ctx, null).setView(view)
            .setPositiveButton(ctx.getString(R.string.start_stream_dialog_positive_btn),
                { dialog, _ ->
                    if (request.title.isNotBlank()) {
                        // The caller receives the same mutable request that the fields keep
                        // writing to.
                        onRequestPrepared(request)
                    } else {
                        // With a blank title the callback is skipped, and only this warning is
                        // shown.
                        AlertManager.showWarning(ctx.getString(R.string.start_stream_dialog_missing_title))
                    }
                }
            )
            .setNegativeButton(android.R.string.cancel, null).show()
    }
}
