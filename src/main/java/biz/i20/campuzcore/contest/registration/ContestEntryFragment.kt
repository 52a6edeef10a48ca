/*
 * Shows one contest's name and description with an options row, and holds the handlers for
 * entering, leaving and voting. Entering and leaving go through the current ContestInteractor. The
 * returned contest is received on the main thread, replaces the page's entity and refreshes the
 * options. Any error is shown as an alert. The options part exists only after onBindView, so a
 * refresh before the first bind does nothing.
 */
package biz.i20.campuzcore.contest.registration

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.view.setTextOrGone
import biz.i20.campuzcore.R
import biz.i20.campuzcore.action.ActionFactory
import biz.i20.campuzcore.component.BaseComponent
import biz.i20.campuzcore.component.BaseEntityPage
import biz.i20.campuzcore.contest.ContestInteractor
import biz.i20.campuzcore.ng.engine.component.parts.options.EntityOptionsPart
import biz.i20.campuzcore.stream.showInComponent
import biz.i20.campuzcore.view.alert.AlertManager
import biz.i20.data.database.entity.DataObject
import biz.i20.data.database.wrapper.Contest
import io.reactivex.android.schedulers.AndroidSchedulers

/**
 * The "contest" component: one contest, which the user can enter, leave or vote in through the
 * options of its menu (ContestActions).
 */
class ContestEntryFragment(obj: DataObject<*, *>, parent: BaseComponent?) : BaseEntityPage(obj, parent) {

    /**
     * The getter runs on each access, so every call uses whichever interactor is current at that
     * moment.
     */
    private val interactor get() = ContestInteractor.getCurrent()

    override fun createView(ctx: Context, group: ViewGroup?): View {
        val view = LayoutInflater.from(ctx).inflate(R.layout.component_static_text, group, false)
        // Both fields are read as nullable strings, so a contest without a name or description
        // still builds its view.
        view.findViewById<TextView>(R.id.title).setTextOrGone(entity.getStringOrNull("name"))
        view.findViewById<TextView>(R.id.text).setTextOrGone(entity.getStringOrNull("description"))
        return view
    }

    override fun onBindView(view: View) {
        super.onBindView(view)
        // The options part is attached to the inflated root, so that root must be a ViewGroup for
        // the cast to hold; a new part replaces the old one on every bind.
        options = EntityOptionsPart(this).also { it.attachTo(view as ViewGroup) }
    }

    /**
     * Null until the first bind, which is why showContest uses a safe call.
     */
    private var options: EntityOptionsPart? = null

    /** The page's entity after entering or leaving: the options row follows its participation state. */
    private fun showContest(contest: Contest) {
        // The entity is replaced before the refresh; refreshing first would build the options from
        // the old state.
        updateEntity(contest.entity)
        options?.refreshOptions()
    }

    fun onParticipationClick() {
        // A new Contest wraps the current entity, and the result comes back on the main thread
        // because showContest touches views.
        interactor.registerForContest(Contest(entity))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ showContest(it) }, { AlertManager.showThrowable(it) })
            .track()
    }

    fun onCancelParticipationClick() {
        // Leaving mirrors entering: the same main-thread delivery, entity update and alert on
        // failure.
        interactor.unregisterForContest(Contest(entity))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ showContest(it) }, { AlertManager.showThrowable(it) })
            .track()
    }

    fun onVoteClick() {
        // Voting opens the entity's poll action inside this component and does not go through the
        // interactor.
        ActionFactory.pollAction(entity).showInComponent(this)
    }
}
