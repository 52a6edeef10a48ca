/*
 * Implements a sign-up form with fields for full name, email and phone. Text-change streams for
 * name and email are combined with a BehaviorSubject. The phone mask listener feeds that subject
 * with its "complete" flag and writes the extracted digits into the shared phone field. The result
 * drives binding.loginEnabled. authorize validates the email and builds a sign-up request from the
 * trimmed name, phone and email. It then runs AuthFlow.authorizeForce while a progress bar covers
 * the content.
 */
package biz.i20.campuzcore.component.synergyauth

import android.content.Context
import android.text.InputType
import android.text.method.DigitsKeyListener
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import androidx.databinding.DataBindingUtil
import app.subscription.addToWithTag
import ui.viewext.FabHelper as KeyboardUtils
import biz.i20.campuzcore.R.layout as LayoutIds
import biz.i20.campuzcore.R.string as StringRes
import biz.i20.campuzcore.databinding.SynergyAuthBinding
import biz.i20.campuzcore.ui.paging.context
import biz.i20.campuzcore.paging.inflater
import biz.i20.campuzcore.paging.getTextString as string
import biz.i20.campuzcore.component.BaseComponent
import biz.i20.campuzcore.component.BaseObjectComponent
import biz.i20.campuzcore.feature.auth.session.AuthFlow
import biz.i20.campuzcore.model.auth.AuthRequest
import biz.i20.campuzcore.util.AppImageSlot
import biz.i20.campuzcore.util.ZalveroViewUtil
import biz.i20.campuzcore.util.MessageManagerWrapper
import biz.i20.campuzcore.util.dialog.Dialogs
import biz.i20.campuzcore.util.loadStandardImageDrawable
import biz.i20.campuzcore.view.alert.error
import biz.i20.data.database.entity.DataObject
import androidx.core.util.PatternsCompat
import com.bumptech.glide.Glide
import com.redmadrobot.inputmask.MaskedTextChangedListener
import com.jakewharton.rxbinding3.widget.textChanges
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.BiFunction
import java.util.Locale
import timber.log.Timber

class SynergyAuthComponent(obj: DataObject<*, *>, parent: BaseComponent?) : BaseObjectComponent(obj, parent) {

    lateinit var binding:SynergyAuthBinding

    /**
     * Connects the mask library's callback to Rx and stores extractedValue, which is the input
     * without the mask's formatting characters, in component.phone.
     */
    private class PhoneChangeListener(val subject: BehaviorSubject<Boolean>, val component:SynergyAuthComponent): MaskedTextChangedListener.ValueListener {
        override fun onTextChanged(complete: Boolean, extractedValue: String, formattedValue: String) {
            subject.onNext(complete)
            component.phone = extractedValue
        }
    }

    /**
     * Stays empty until the mask listener first fires; authorize sends whatever value it holds.
     */
    var phone : String = ""

    companion object {}

    override fun createView(ctx: Context, group: ViewGroup?): View {
        val inflater = ctx.inflater
        binding = DataBindingUtil.inflate(inflater, LayoutIds.component_synergy_auth, group, false)
        binding.setComponent(this)

        val fioChanges = binding.fio.input.textChanges()
        val emailChanges = binding.email.input.textChanges()

        // isNotBlank treats whitespace-only input as empty, so a name of "   " keeps the button
        // disabled.
        val fioAndEmailChanges = Observable.combineLatest(fioChanges,
                emailChanges, BiFunction<CharSequence, CharSequence, Boolean> { t1, t2 -> t1.isNotBlank() && t2.isNotBlank()})

        //Phone
        val subject = BehaviorSubject.create<Boolean>()
        val phoneListener = PhoneChangeListener(subject, this)
        val affine = MaskedTextChangedListener("+[0] ([000]) [000]-[00]-[0099999]", true,
                binding.phone.input, null, phoneListener)
        // Requests a numeric keyboard but accepts space, parentheses, plus and minus, so the
        // formatting characters the mask inserts are kept in the text.
        binding.phone.input.inputType = InputType.TYPE_CLASS_NUMBER
        binding.phone.input.keyListener = DigitsKeyListener.getInstance("0123456789 ()+-")
        binding.phone.input.addTextChangedListener(affine)
        // The keyboard Done action calls authorize without checking loginEnabled, so on this path
        // the email format check is the only guard.
        binding.email.input.setOnEditorActionListener { textView, i, keyEvent ->
            if(i == EditorInfo.IME_ACTION_DONE){
                KeyboardUtils.hideKeyboard(getCurrentActivity())
                authorize()
                return@setOnEditorActionListener true
            }
            return@setOnEditorActionListener false
        }

        // The button is enabled only when name and email are both non-blank and the phone mask
        // reports complete.
        val loginEnabled = Observable.combineLatest(fioAndEmailChanges, subject, BiFunction<Boolean,Boolean,Boolean> { t1, t2 ->
            return@BiFunction t1 && t2
        })

        val subscription = loginEnabled.subscribe({
            binding.loginEnabled = it

        }, {
            // Errors from the combined stream are shown to the user and logged with context.
            MessageManagerWrapper.error(it)
            Timber.e(RuntimeException(this::class.java.name + " combine email and password observable", it))
        })

        track(subscription)

        return binding.root
    }


    override fun onBindView(v: View) {
        super.onBindView(v)

        // The logo is loaded here rather than in createView, using the current activity for Glide.
        val glide = Glide.with(getCurrentActivity())
        glide.loadStandardImageDrawable(AppImageSlot.APP_LOGO)
                .into(binding.logo)

    }


    fun authorize() {
        val email = binding.email.input.string().lowercase(Locale.getDefault()).trim()



        // A failed format check shows a dialog and returns before the keyboard is hidden or any
        // request is made.
        if(!PatternsCompat.EMAIL_ADDRESS.matcher(email).matches()){
            Dialogs.createMessageDialog(binding.context, StringRes.wrong_email_format).show()
            return
        }


        KeyboardUtils.hideKeyboard(getCurrentActivity())

        val request = AuthRequest.fromSignUp(binding.fio.input.string().trim(),
                phone, email)


        // doFinally hides the progress bar on both success and error; errors are logged and shown
        // as an alert.
        ZalveroViewUtil.showContentProgressBar()
        val subscription = AuthFlow().authorizeForce(request)
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally {
                    ZalveroViewUtil.hideProgressBarAboveWholeScreen()
                }
                .subscribe({

                }, {
                    Timber.e(it)
                    error(it)
                })

        subscription.addToWithTag("REQUEST_AUTH", this)

    }

}
