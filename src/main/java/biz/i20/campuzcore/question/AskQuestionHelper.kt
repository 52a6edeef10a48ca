/*
 * Runs the flow for asking a question about an entity: fetchChannelAndAsk loads the entity's
 * feedback channel, then either opens that channel or shows an input dialog, and the dialog's text
 * is posted to the channel as a question. Each network step shows a full-screen loader and
 * switches to the main thread before touching UI. The loader is hidden in doFinally, so it
 * disappears on success and on error alike. Subscriptions are attached to the caller's Trackable,
 * which ties their lifetime to it. Each outcome ends in a success alert or in a logged and
 * reported error; only askQuestion hands its result back, as a Single the caller subscribes to.
 */
package biz.i20.campuzcore.question

import timber.log.Timber
import io.reactivex.android.schedulers.AndroidSchedulers
import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.widget.Toast
import app.subscription.Trackable
import app.subscription.addTo
import app.subscription.addToWithTag
import biz.i20.campuzcore.R.string as StringRes
import biz.i20.campuzcore.action.ActionFactory
import biz.i20.campuzcore.auth.session.AnalyticsHolder
import biz.i20.campuzcore.attach.menu.request.QuestionRequest
import biz.i20.campuzcore.auth.session.UserManager
import biz.i20.campuzcore.auth.session.flags.FeatureFlags
import biz.i20.campuzcore.network.ZalveroApiManager
import biz.i20.campuzcore.ng.engine.component.access.EntityResponse
import biz.i20.campuzcore.parser.ZalveroNgWrapper
import biz.i20.campuzcore.stream.showInActivity
import biz.i20.campuzcore.theme.ThemeManager
import biz.i20.campuzcore.util.ZalveroViewUtil
import biz.i20.campuzcore.util.ColorHelper
import biz.i20.campuzcore.util.extensions.unwrapResponse as throwErrorsIfExists
import biz.i20.campuzcore.view.alert.AlertManager
import biz.i20.data.database.entity.EntityNode as EntityObject
import com.google.gson.JsonObject
import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.Theme
import io.reactivex.Single
import java.util.Locale

object AskQuestionHelper {

    /**
     * Создаёт диалоговое окно для задания вопроса; введённый текст передаётся в questionAction.
     *
     * @return возвращает сгенерированное диалоговое окно, которое можно показать пользователю
     */
    private fun createAskDialog(
        context: Context,
        questionAction: (dialog: DialogInterface, question: String, anonymously: Boolean) -> Unit
    ): MaterialDialog.Builder {
        val cancel = context.getString(android.R.string.cancel)
            .toUpperCase(Locale.getDefault())
        val ask = context.getString(StringRes.ask)
            .toUpperCase(Locale.getDefault())
        // autoDismiss(false) keeps the dialog open after a button press, so a blank question can
        // be rejected while the typed text stays in place. Cancel therefore dismisses explicitly,
        // and submitQuestion dismisses only after a non-blank send.
        var dialog = MaterialDialog.Builder(context)
            .title(StringRes.option_question)
            .theme(Theme.LIGHT)
            .negativeText(cancel)
            .onNegative { d, _ -> d.dismiss() }
            .autoDismiss(false)
            .positiveText(ask)
            .input(StringRes.component_event_entity_ask_question, 0) { dialog, input ->
                onQuestionConfirmed(questionAction, dialog, input)
            }

        // The neutral anonymous button is added only when canAskAnonymously is true; without it,
        // every question goes through the positive button with anonymously set to false.
        if (canAskAnonymously()) {
            val askAnonymous = context.getString(StringRes.ask_anonymous)
                .toUpperCase(Locale.getDefault())

            // The input callback is bound to the positive action, so the neutral handler reads the
            // text straight from the dialog's EditText. A missing field or text becomes an empty
            // string, which submitQuestion then rejects as blank.
            dialog = dialog.onNeutral { dialog, which ->
                onAnonymousQuestionConfirmed(questionAction, dialog, which)
            }.neutralText(askAnonymous)
        }

        return dialog
    }

    /**
     * Both the feature flag and an authorized current user are required, so a guest never gets the
     * anonymous option.
     */
    fun canAskAnonymously(): Boolean {
        return FeatureFlags.isEnabled("canSendQuestionAsAnonymousWhenAuthorized")
                && UserManager.getCurrent().isAuthorized
    }

    private fun onQuestionConfirmed(
        questionAction: (dialog: DialogInterface, question: String, anonymously: Boolean) -> Unit,
        dialog: MaterialDialog,
        input: CharSequence
    ) {
        questionAction(dialog, input.toString(), false)
    }

    private fun onAnonymousQuestionConfirmed(
        questionAction: (dialog: DialogInterface, question: String, anonymously: Boolean) -> Unit,
        dialog: MaterialDialog,
        which: DialogAction,
    ) {
        val input = dialog.inputEditText?.text?.toString().orEmpty()
        questionAction(dialog, input, true)
    }

    /**
     * Builds the request and picks the endpoint with no UI side effects; the returned Single is
     * not subscribed here, so the caller decides when the request runs.
     */
    fun askQuestion(
        channel: EntityObject,
        subject: String?,
        input: String, anonymously: Boolean
    ): Single<EntityResponse<JsonObject>> {
        // The question's visibility follows the channel: a channel the flags report as private
        // gets type "private", any other gets "public".
        val type =
            if (FeatureFlags.isPrivate(channel)) "private" else "public"
        val question = QuestionRequest.create(
            subject,
            input,
            type
        )
        // The anonymous flag only switches the endpoint; the request body is built the same way
        // for both.
        val chain =
            if (anonymously)
                ZalveroApiManager
                    .current()
                    .createAnonymousQuestion(channel.id, question)
            else
                ZalveroApiManager
                    .current()
                    .createQuestion(channel.id, question)

        return chain.throwErrorsIfExists()
    }

    /**
     * Posts the dialog's text with no subject. The channel supplies the target id and privacy,
     * while entityToAsk is used only by the success handling.
     */
    private fun sendQuestion(
        channel: EntityObject,
        entityToAsk: EntityObject,
        comment: String,
        subscriber: Trackable,
        anonymously: Boolean
    ) {
        ZalveroViewUtil.showContentProgressBar(
            ColorHelper.getColorWithAlpha(ThemeManager.ThemeColorKey.LOADER_COLOR, 0.25f)
        )

        // The subscription belongs to the caller's Trackable rather than to the dialog, which is
        // dismissed right after this call returns.
        askQuestion(channel, null, comment, anonymously)
            .observeOn(AndroidSchedulers.mainThread())
            .doFinally { hideProgress() }
            .subscribe({ handleAskQuestionSuccess(entityToAsk, it) }) {
                    onAskQuestionError(
                        it
                    )
                }
            .addTo(subscriber)
    }

    private fun hideProgress() {
        ZalveroViewUtil.hideProgressBarAboveWholeScreen()
    }

    private fun handleAskQuestionSuccess(
        entityToAsk: EntityObject,
        response: EntityResponse<JsonObject>
    ) {
        onAskQuestionSuccess(entityToAsk)
    }

    private fun submitQuestion(
        channel: EntityObject,
        entityToAsk: EntityObject,
        comment: String,
        anonymously: Boolean,
        context: Context,
        subscriber: Trackable,
        dialog: DialogInterface
    ) {
        // Whitespace-only text counts as empty. For example, "  " shows the error toast and leaves
        // the dialog open for editing, while "Hi" starts the request and closes the dialog.
        when {
            comment.isNotBlank() -> {
                sendQuestion(channel, entityToAsk, comment, subscriber, anonymously)
                // Nothing else closes the dialog on success, because autoDismiss is off.
                dialog.dismiss()
            }
            else -> Toast.makeText(
                context,
                StringRes.component_event_entity_error_input_question,
                Toast.LENGTH_LONG
            ).show()
        }
    }

    /**
     * Entry point of the flow. The loader appears before the channel request and is hidden in
     * doFinally on either outcome.
     */
    fun fetchChannelAndAsk(
        activity: Activity,
        trackable: Trackable,
        entityToAsk: EntityObject
    ) {
        ZalveroViewUtil.showContentProgressBar(
            ColorHelper.getColorWithAlpha(ThemeManager.ThemeColorKey.LOADER_COLOR, 0.25f)
        )
        // The channel is looked up by the asked entity's type and id. The response data is then
        // parsed as a "channel" entity, so later steps can read its id and privacy.
        ZalveroApiManager.current().getFeedbackChannel(entityToAsk.type, entityToAsk.id)
            .throwErrorsIfExists()
            .map {
                ZalveroNgWrapper.current()
                    .parseEntityOutside("channel", it.data)
                    .let(::EntityObject)
            }
            .observeOn(AndroidSchedulers.mainThread())
            .doFinally { ZalveroViewUtil.hideProgressBarAboveWholeScreen() }
            .subscribe({ channel ->
                onChannelFetch(activity, trackable, channel, entityToAsk)
            }, { onChannelFetchError(it) })
            .addToWithTag("question", trackable)
    }

    private fun onChannelFetchError(it: Throwable) {
        Timber.e(it)
        AlertManager.report(it)
    }

    /**
     * Analytics is recorded only for "broadcast_item" entities, and only when a tracker is set;
     * the success alert shows for every type.
     */
    private fun onAskQuestionSuccess(entity: EntityObject) {
        if (entity.isType("broadcast_item")) {
            AnalyticsHolder.tracker?.trackAskQuestionSubmit(entity.id)
        }

        AlertManager.showSuccessRes(StringRes.component_event_entity_ask_question_success)
    }

    private fun onAskQuestionError(it: Throwable) {
        Timber.e(it)
        AlertManager.report(it)
    }

    private fun showAskDialog(
        context: Context,
        subscriber: Trackable,
        channel: EntityObject,
        entityToAsk: EntityObject
    ) {
        // The callback captures channel, entity, context and subscriber, so each button press can
        // submit without fetching the channel again.
        val dialog = createAskDialog(context) { di, question, anon ->
            submitQuestion(
                channel,
                entityToAsk,
                question,
                anon,
                context,
                subscriber,
                dialog = di
            )
        }
        dialog.show()
    }

    private fun onChannelFetch(
        activity: Activity,
        subscriber: Trackable,
        channel: EntityObject,
        entityToAsk: EntityObject,
    ) {
        // The flag is checked per asked entity. When it is on, the user is taken to the channel
        // screen instead of the dialog, and nothing is posted from here.
        when {
            FeatureFlags.isEnabledFor(entityToAsk, "feedbackChannelOnEntityScreen") -> {
                ActionFactory.shared.channelAction(channel).showInActivity(activity)
            }

            else -> {
                showAskDialog(activity, subscriber, channel, entityToAsk)
            }
        }
    }
}
