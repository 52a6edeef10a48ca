/*
 * Base page for a poll entity that lets the user vote and shows whether they already voted.
 * confirmVote asks for confirmation, and submitVotes sends one answer behind a full-screen
 * progress bar. The result goes on the main thread to onVoteRequestSuccess or onVoteError. After a
 * vote succeeds, the choice is pushed to entityList.resultVoteSubject, the stored entity is marked
 * through MarkPollVotedTransaction, and the options and vote rows are refreshed. onEvent reloads
 * the page or launches createRoot() when this entity is updated or deleted.
 */
package biz.i20.campuzcore.vote

import biz.i20.campuzcore.image.header.ImageHeaderPresenter
import android.content.DialogInterface
import app.realm.repository.EntityRepository
import biz.i20.campuzcore.R
import biz.i20.campuzcore.paging.createRoot
import biz.i20.campuzcore.network.ZalveroApiManager
import biz.i20.campuzcore.network.NetworkException
import biz.i20.campuzcore.network.response.PollsResponse
import biz.i20.campuzcore.component.BaseComponent
import biz.i20.campuzcore.component.BaseEntityPage
import biz.i20.campuzcore.collection.model.SimpleEntityFilter
import biz.i20.campuzcore.collection.model.FlaggedPortion
import biz.i20.campuzcore.ng.engine.component.parts.options.EntityOptionsController
import biz.i20.campuzcore.ng.engine.component.parts.options.EntityOptionsPart
import biz.i20.campuzcore.ng.engine.component.partials.rows.BaseRow
import biz.i20.campuzcore.ng.engine.component.parts.text.TextRow
import biz.i20.campuzcore.ui.list.component.partials.text.item.TextItem
import biz.i20.campuzcore.ui.list.component.partials.text.styler.CenteredTextStyler
import biz.i20.campuzcore.ng.engine.component.vote.exception.SomeVoteIsCorruptedException
import biz.i20.campuzcore.ng.engine.component.vote.exception.SomeVoteMissedException
import biz.i20.campuzcore.attach.Event
import biz.i20.campuzcore.attach.menu.PollAnswer
import biz.i20.campuzcore.util.ZalveroViewUtil
import biz.i20.campuzcore.util.dialog.Dialogs
import biz.i20.campuzcore.util.extensions.unwrapResponse
import biz.i20.data.database.entity.DataObject
import biz.i20.data.database.entity.EntityNode
import biz.i20.data.database.entity.getBooleanOr
import io.reactivex.android.schedulers.AndroidSchedulers
import timber.log.Timber
import java.net.UnknownHostException
import app.subscription.Trackable.Defaults.addDisposable

abstract class PollVoteComponent(obj: DataObject<*, *>, parent: BaseComponent?)
    : BaseEntityPage(obj, parent) {

    /**
     * Both lazy rows take their text once, at first access, from assembleVoteStatusText; a null
     * status gives null text.
     */
    val votePart: BaseRow by lazy { TextRow(this, CenteredTextStyler(), assembleVoteStatusText()?.toString()) }
    val resultPart: TextItem by lazy { TextItem(assembleVoteStatusText()?.toString()) }

    val optionsPart: EntityOptionsPart by lazy { EntityOptionsPart(this) }
    val optionsHelper: EntityOptionsController by lazy { EntityOptionsController(this) }

    /** The page's title row and the entity's photo. */
    val titleItem: TextItem by lazy { TextItem() }
    val photoItem: ImageHeaderPresenter by lazy { ImageHeaderPresenter.create(activity) }

    /** The title the page shows for the entity; blank hides the title row. */
    protected fun titleText(entity: EntityNode): String = entity.getString("title")

    /** Shows the message as the page's current notification. */
    protected fun setCurrentComponent(message: CharSequence) = showMessage(message)

    /**
     * With voting enabled, POLL_VOTED true plus voted true gives the voted-this string. POLL_VOTED
     * true plus voted false gives the voted-another string, because the voted-this check runs
     * first. POLL_VOTED false gives null. With voting disabled the result is null whatever the
     * flags.
     */
    protected fun assembleVoteStatusText(entity: EntityNode = this.entity): CharSequence? {
        val statusRes = if (isVotingEnabled()) {
            when {
                isVotedThis(entity) == true -> R.string.entity_vote_status_voted_this
                isVotedAnother(entity) == true -> R.string.entity_vote_status_voted_another
                else -> null
            }
        } else {
            null
        }

        return statusRes?.let { getStringRes(it) }
    }

    /**
     * On its own this is true for either kind of vote; it means another choice only because
     * isVotedThis is tested before it.
     */
    private fun isVotedAnother(entity: EntityNode): Boolean? = hasPollVotedFlag(entity)

    private fun isVotedThis(entity: EntityNode): Boolean? {
        return hasPollVotedFlag(entity) && entity.getBooleanOr("voted")
    }

    private fun hasPollVotedFlag(e: EntityNode): Boolean {
        return e.getBooleanOr("POLL_VOTED")
    }

    /**
     * Checks this component and every ancestor, so the flag on any one of them enables the status
     * text.
     */
    private fun isVotingEnabled() = selfAndAncestors.any {
        it.componentObject.getBooleanOr("VOTING_ENABLED")
    }

    fun confirmVote(pollId: Int, choiceId: String) {
        Dialogs.createMessageDialog(
            activity,
            R.string.entity_vote_confirmation
        )
            .setPositiveButton(R.string.yes) { dialog, which ->
                onVoteChoiceConfirmed(pollId, choiceId, dialog, which)
            }
            .setNegativeButton(android.R.string.no, null)
            .show()
    }

    private fun onVoteChoiceConfirmed(pollId: Int, choiceId: String, dialog: DialogInterface, which: Int) {
        submitVotes(pollId, choiceId)
    }

    /**
     * Each call sends exactly one PollAnswer. doFinally hides the progress bar on success or
     * failure, and the disposable is registered through addDisposable.
     */
    fun submitVotes(pollId: Int, choiceId: String) {
        ZalveroViewUtil.showProgressBarAboveWholeScreen()
        val votes = listOf(PollAnswer.create(pollId, choiceId))
        val disposable = ZalveroApiManager.current()
            .sendPollVotes(votes)
            .unwrapResponse()
            .observeOn(AndroidSchedulers.mainThread())
            .doFinally { hideProgress() }
            .subscribe({ r -> onVoteRequestSuccess(r, choiceId) }, { e -> onVoteError(e) })
        addDisposable(disposable)
    }

    private fun onVoteRequestSuccess(e: PollsResponse, choiceId: String) {
        // Counts as success only when errors is empty or starts with null; any other first entry
        // shows the unknown-error message.
        if (e.errors.firstOrNull() == null) {
            onVoteSuccess(choiceId)
        } else {
            showUnknownError()
        }
    }

    private fun onVoteSuccess(choiceId: String) {
        entityList.resultVoteSubject.onNext(choiceId)
        // MarkPollVotedTransaction sets both POLL_VOTED and voted, the pair that
        // assembleVoteStatusText reads as voted-this.
        EntityRepository().updateExisting(entity, MarkPollVotedTransaction)
        showErrorRes(R.string.your_voice_is_allowed)
        optionsPart.refreshOptions()
        votePart.refresh()
    }

    private fun onVoteError(e: Throwable) {
        Timber.e(e)
        // With a server response, its error code picks the message: 1 or 2 shows voting_closed,
        // and for example 3 shows server_error. Without a response, an UnknownHostException cause
        // shows no_connection and any other cause shows server_error.
        when (e) {
            is NetworkException -> showMessageRes(
                e.response?.let {
                    // error codes 1 and 2 mean the poll no longer accepts votes
                    when (it.error!!.code) {
                        1, 2 -> R.string.voting_closed
                        else -> R.string.server_error
                    }
                } ?: if (e.throwable is UnknownHostException) R.string.no_connection else R.string.server_error
            )
            is SomeVoteMissedException -> showSnackbar(R.string.component_vote_you_must_vote_for_all_polls)
            is SomeVoteIsCorruptedException -> showSnackbar(R.string.component_vote_you_must_vote_for_all_polls)
            else -> error(e)
        }
    }

    private fun showUnknownError() {
        error(R.string.unknown_error)
    }

    private fun hideProgress() = ZalveroViewUtil.hideProgressBarAboveWholeScreen()

    override fun onEvent(eventObject: Event) {
        super.onEvent(eventObject)
        // The payload casts are unchecked, so a deletion event must carry a SimpleEntityFilter and
        // an update event a FlaggedPortion. A matching update reloads the entity from the database
        // before rebinding the root view.
        if (eventObject.eventType == "SPECIAL_ENTITY_DELETED") {
            if ((eventObject.payload as SimpleEntityFilter).matches(entity)) {
                launchPick(createRoot())
            }
        } else if (eventObject.eventType == "SPECIAL_ENTITY_UPDATED") {
            if ((eventObject.payload as FlaggedPortion).matches(entity)) {
                reloadFromDatabase()
                bindRootView()
            }
        }
    }

}
