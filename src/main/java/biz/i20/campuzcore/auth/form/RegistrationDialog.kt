package biz.i20.campuzcore.auth.form

import android.app.Activity
import android.view.LayoutInflater
import androidx.appcompat.app.AlertDialog
import app.subscription.Trackable
import biz.i20.campuzcore.databinding.RegistrationBinding2
import biz.i20.campuzcore.model.auth.AuthResponse
import io.reactivex.Single

object RegistrationDialog {

    /**
     * What the registration form hands back: the email and password entered, and the server's
     * answer when the form did not wait for an email confirmation.
     */
    sealed class RegistrationInput(val email: String, val password: String) {

        class PlainRegistrationInput(username: String, password: String) :
            RegistrationInput(username, password)

        class RegistrationInputWithResult(
            username: String,
            password: String,
            val responseModel: AuthResponse,
        ) : RegistrationInput(username, password)
    }

    /**
     * Shows the registration form; the Single succeeds once the user has registered.
     */
    fun createDialog(
        activity: Activity,
        trackable: Trackable,
        withoutPassword: Boolean,
    ): Single<RegistrationInput> = Single.create { emitter ->
        val binding = RegistrationBinding2.inflate(LayoutInflater.from(activity))
        val dialog = AlertDialog.Builder(activity).setView(binding.root).create()
        RegistrationForm({ emitter.onSuccess(it) }, activity, binding, dialog, trackable, withoutPassword)
        dialog.show()
    }
}
