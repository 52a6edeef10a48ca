package biz.i20.campuzcore.comments.compose

import android.content.Context
import android.text.InputType
import android.view.View
import android.view.ViewGroup
import ui.viewext.FabHelper
import biz.i20.campuzcore.R.drawable as DrawableRes
import biz.i20.campuzcore.R.string as StringRes
import biz.i20.campuzcore.data.api.model.comment.CommentRequest
import biz.i20.campuzcore.data.api.model.comment.CommentResponse
import biz.i20.campuzcore.databinding.QuestionComposeBinding
import biz.i20.campuzcore.network.ZalveroApiManager
import biz.i20.campuzcore.component.BaseComponent
import biz.i20.campuzcore.question.QuestionEntityComponent
import biz.i20.campuzcore.util.ViewHelper
import biz.i20.campuzcore.util.dialog.Dialogs
import biz.i20.campuzcore.view.alert.AlertManager
import biz.i20.campuzcore.view.AlertSink.Companion.reportError
import biz.i20.data.database.entity.DataObject
import biz.i20.data.database.entity.EntityNode
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.Date
import java.util.concurrent.TimeUnit
import app.subscription.Trackable.Defaults.addDisposable

/**
 * Shows a question form built from QuestionEntityComponent's view and binding, then moves the
 * theme, title and footer views to the end of the layout. The theme field does not take typing;
 * tapping it opens a single-choice dialog of the model's entities that have a non-blank "name".
 * The top bar's send icon validates the input and requires a chosen theme entity, then posts the
 * title and body to that entity through ZalveroApiManager. While the request runs, the inputs are
 * disabled and the `sending` flag ignores repeated taps. When the request ends, the inputs are
 * re-enabled, and on success the form is cleared.
 */
class QuestionComposeComponent(
    obj: DataObject<*, *>,
    parent: BaseComponent?
) : BaseListPresenter(obj, parent) {

    private val viewComponent = QuestionEntityComponent(obj, parent)
    /**
     * Set only by picking a theme in the dialog and cleared by clearInputs. While it is null,
     * sending stops with a "choose theme" message.
     */
    private var selectedEntity : EntityNode? = null
    private lateinit var binding: QuestionComposeBinding

    override fun createView(ctx: Context, group: ViewGroup?): View {
        // Must run first, because binding is taken from viewComponent and every later step reads
        // it.
        viewComponent.createView(ctx, group)
        binding = viewComponent.binding

        reorderViews()
        setupThemeField()

        return binding.root
    }

    // Moves the theme, title and footer views to the end of the layout, in that order.
    private fun reorderViews() {
        val layout = binding.root as ViewGroup
        layout.removeView(binding.componentQuestionTheme)
        layout.addView(binding.componentQuestionTheme)
        layout.removeView(binding.componentQuestionTitle)
        layout.addView(binding.componentQuestionTitle)
        layout.removeView(binding.componentQuestionFooter)
        layout.addView(binding.componentQuestionFooter)
    }

    private fun clearInputs() {
        binding.componentQuestionTheme.setText("")
        binding.componentQuestionTitle.setText("")
        binding.componentQuestionBody.setText("")
        selectedEntity = null
    }

    fun setInputsEnabled(enabled: Boolean) {
        with(binding) {
            componentQuestionTitle.isEnabled = enabled
            componentQuestionTheme.isEnabled = enabled
            componentQuestionBody.isEnabled = enabled
        }

        // The content progress bar is shown exactly while the inputs are disabled.
        if (enabled) ViewHelper.hideContentProgressBar() else ViewHelper.showContentProgressBar()
    }

    override fun onBindView(v : View) {
        super.onBindView(v)
        viewComponent.onBindView(binding.root)
        cache3.topBar?.addActionIcon(DrawableRes.ic_send_black_24dp, { sendQuestion() },
            "send_message"
        )
    }

    /**
     * Set at the start of sendQuestion and cleared on every early exit and in
     * onSendQuestionComplete, so a send tapped mid-request does nothing.
     */
    private var sending = false

    private fun sendQuestion(){
        if(!sending){
            sending = true
            FabHelper.hideKeyboard(activity)
            if(viewComponent.validateInput()){
                selectedEntity?.let {
                    setInputsEnabled(false)
                    val title = binding.componentQuestionTitle.text.toString()
                    val text = binding.componentQuestionBody.text.toString()
                    submitQuestion(it, title, text)
                } ?: run {
                    sending = false
                    showMessageRes(StringRes.choose_message_theme)
                }
            } else {
                sending = false
            }
        }
    }

    private fun submitQuestion(entity: EntityNode, title: String, text: String) {
        // The time is sent in whole seconds, truncated; for example, 5_250 ms becomes 5.
        val body = CommentRequest.CommentBody(title,
                text,
                TimeUnit.MILLISECONDS.toSeconds(Date().time),
                true)
        val request = CommentRequest(body)
        val disposable = ZalveroApiManager.current().addComment(entity.type,
                entity.id, request)
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(::onSendQuestionComplete)
                .subscribe(::onSendQuestionSuccess, ::onSendQuestionFailure)
        addDisposable(disposable)
    }

    private fun onSendQuestionSuccess(response: CommentResponse?) {
        showMessageRes(StringRes.general_questions_sending_success)
        clearInputs()
    }

    private fun onSendQuestionFailure(throwable: Throwable?) {
        reportError(this, throwable)
    }

    private fun onSendQuestionComplete() {
        // Re-enabling is queued on the root view, while the sending flag is cleared immediately.
        binding.root.post {
            setInputsEnabled(true)
        }
        sending = false
    }

    private fun showThemeDialog(context : Context) {
        // Only entities with a non-blank "name" are kept. themes is built from this same list, so
        // a dialog position indexes entitiesWithNames directly.
        val entitiesWithNames = modelFlow.
        getEntities().asSequence().filter { it.hasKey("name") }.filter { it.getString("name").isNotBlank() }.toList()
        val themes = entitiesWithNames.asSequence().map { it.getString("name") }.map { it }.toList().toTypedArray<CharSequence>()
        if(themes.isEmpty()){
            AlertManager.showWarningRes(StringRes.general_questions_no_themes)
        } else {
            // The result is -1 when the field's text matches no theme, as with an empty field.
            // With duplicate names, the first match is used.
            val selected = themes.indexOf(binding.componentQuestionTheme.text.toString())
            Dialogs.createSingleChoiceDialog(context,
                    context.getString(StringRes.general_questions_choose_theme_dialog_title), themes,
                    selected) { dialog, position ->
                        binding.componentQuestionTheme.setText(themes[position])
                        selectedEntity = entitiesWithNames[position]
                        dialog.dismiss()
                    }
                    .setNegativeButton(StringRes.cancel) { dialog, _ -> dialog.dismiss() }.show()
        }
    }

    private fun setupThemeField() {
        with(binding.componentQuestionTheme) {
            // With no input type and no focus, the text can change only through the dialog or
            // clearInputs.
            inputType = InputType.TYPE_NULL
            isFocusable = false
            setOnClickListener { showThemeDialog(context) }
            hint = resources.getString(StringRes.general_questions_choose_theme_hint)
        }
    }

    companion object

}
