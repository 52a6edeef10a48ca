/*
 * Builds alert dialogs with a shared style and turns confirmation dialogs into RxJava Maybes.
 * confirmDialog shows the dialog only when the Maybe is subscribed. The button the user taps
 * becomes the emitted result. confirmThen chains a Single action that runs only after the user
 * confirms.
 */
package biz.i20.campuzcore.util.dialog

import android.content.Context
import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import biz.i20.campuzcore.R
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import io.reactivex.Maybe
import io.reactivex.MaybeEmitter
import io.reactivex.MaybeSource
import io.reactivex.Single

object Dialogs {



    /**
     * OK emits true and Cancel emits false. Dismissing with back or a tap outside completes the
     * Maybe without a value.
     */
    private fun showConfirmDialog(
        ctx: Context,
        message: String,
        source: MaybeEmitter<Boolean>
    ){
         val shown = alert(ctx, message).setPositiveButton(android.R.string.ok) { dialog, id -> onConfirmYes(source, dialog, id) }
            .setNegativeButton(android.R.string.cancel) { dialog, id -> onConfirmNo(source, dialog, id) }
            .setOnCancelListener { dialog -> onConfirmCancel(source, dialog) }.show()
         // Disposing the subscription closes the dialog, so it does not outlive whoever is waiting
         // for the answer.
         source.setCancellable { shown.dismiss() }
    }

    private fun onConfirmYes(source: MaybeEmitter<Boolean>, dialog: DialogInterface, id: Int){
        source.onSuccess(true)
    }

    private fun onConfirmNo(source: MaybeEmitter<Boolean>, dialog: DialogInterface, id: Int) {
        source.onSuccess(false)
    }

    private fun onConfirmCancel(source: MaybeEmitter<Boolean>, dialog: DialogInterface) {
        source.onComplete()
    }

    /**
     * A false answer yields an empty Maybe, so the action is never subscribed and never runs.
     */
    private fun <T: Any> confirmAction(action: Single<T>, confirmed: Boolean) : MaybeSource<T> {
        return if (confirmed) action.toMaybe() else Maybe.empty()
    }

    fun createMessageDialog(context: Context, message: Int): AlertDialog.Builder{
        return material(context).setMessage(message).setPositiveButton(android.R.string.ok, null)
    }

    fun createTitledMessageDialog(
        context: Context,
        title: Int,
        message: Int
    ): AlertDialog.Builder {
        return material(context).setTitle(title).setMessage(message).setPositiveButton(android.R.string.ok,  null)
    }

    fun createTitleAndTextDialog(context: Context, title: Int, message: CharSequence) : AlertDialog.Builder {
        return material(context).setTitle(title).setMessage(message).setPositiveButton(android.R.string.ok, null)
    }

    /**
     * Resolves the string resource, then delegates to the CharSequence overload.
     */
    fun alert(context: Context, message: Int): AlertDialog.Builder = alert(context, context.getString(message))

    fun alert(context: Context, message: CharSequence?): AlertDialog.Builder {
        return material(context).setMessage(message).setPositiveButton(android.R.string.ok, null)
    }

    fun createTitledTextDialog(
        context: Context,
        title: CharSequence?,
        message: CharSequence?
    ): AlertDialog.Builder {
        return material(context).setTitle(title).setMessage(message).setPositiveButton(android.R.string.ok, null)
    }

    /**
     * Maybe.create runs the body on each subscription, so each subscriber gets its own dialog,
     * shown from the subscribing thread.
     */
    fun confirmDialog(ctx: Context, message: String): Maybe<Boolean> {
        return Maybe.create {
            showConfirmDialog(ctx, message, it)
        }
    }

    /**
     * Example: tapping Cancel emits false, confirmAction returns empty, and the returned Maybe
     * completes without running the action. Tapping OK subscribes the action and emits its result.
     */
    fun <T: Any> confirmThen(ctx: Context, message: String, action: Single<T>): Maybe<T> {
        return confirmDialog(ctx, message).flatMap {
            confirmAction(action, it)
        }
    }

    /**
     * Applies the app's own dialog style resource, unlike material2, which takes the theme from
     * the given context.
     */
    fun material(context: Context) : AlertDialog.Builder {
        return AlertDialog.Builder(context, R.style.MaterialAlertDialogStyle)
    }

    /**
     * A Material Components dialog builder, themed by the activity's own theme.
     */
    fun material2(activity: Context): AlertDialog.Builder = MaterialAlertDialogBuilder(activity)

    /**
     * Adds no buttons. The listener receives the index of the item tapped, and checkedItem sets
     * which index starts selected.
     */
    fun createSingleChoiceDialog(
        context: Context,
        title: CharSequence,
        items: Array<CharSequence>,
        checkedItem: Int,
        listener: DialogInterface.OnClickListener
    ) : AlertDialog.Builder {
        return material(context).setTitle(title).setSingleChoiceItems(items, checkedItem, listener)
    }

}
