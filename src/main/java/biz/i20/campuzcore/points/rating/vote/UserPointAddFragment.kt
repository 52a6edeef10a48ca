/*
 * Screen component for voting on a user. createView inflates the layout, wires the radio buttons
 * so a second click clears the choice, and reads the target user's id, number and name from the
 * component object's root node. The current choice lives in a BehaviorSubject that both enables
 * the vote button and supplies the chosen button to submitVote. submitVote turns the button's view
 * id into a point value and sends it with the comment to the API. A progress overlay shows until
 * the call ends; on success an alert appears and the screen goes back, and on failure a dialog may
 * appear.
 */
package biz.i20.campuzcore.points.rating.vote

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import androidx.databinding.DataBindingUtil
import androidx.databinding.ObservableInt
import app.subscription.addTo
import app.subscription.addToWithTag
import biz.i20.campuzcore.R.layout as LayoutIds
import biz.i20.campuzcore.R.string as StringRes
import biz.i20.campuzcore.R.id as ViewIds
import biz.i20.campuzcore.component.BaseComponent
import biz.i20.campuzcore.component.BaseObjectComponent
import biz.i20.campuzcore.databinding.UserPointAddBinding
import biz.i20.campuzcore.network.ZalveroApiManager
import biz.i20.campuzcore.network.NetworkException
import biz.i20.campuzcore.action.ActionFactory.backAction as actionBack
import biz.i20.campuzcore.paging.contextOf
import biz.i20.campuzcore.paging.inflater
import biz.i20.campuzcore.paging.mapErrorsToNetworkException
import biz.i20.campuzcore.paging.getTextString
import biz.i20.campuzcore.ui.data.observable.ObservableString
import biz.i20.campuzcore.stream.MaybeModel
import biz.i20.campuzcore.view.alert.AlertManager
import biz.i20.campuzcore.util.ZalveroViewUtil
import biz.i20.campuzcore.util.dialog.Dialogs
import biz.i20.data.database.entity.DataObject
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.subjects.BehaviorSubject

class UserPointAddFragment(obj: DataObject<*, *>, parent: BaseComponent?) : BaseObjectComponent(obj, parent) {
    /**
     * Assigned in createView; radioButtons, submitVote and the error dialog all read it, so they
     * must not run before createView.
     */
    lateinit var binding: UserPointAddBinding

    val userId = ObservableInt()
    val userNumber = ObservableInt()
    val userName = ObservableString()
    val userPoints = ObservableString()
    /**
     * An empty MaybeModel means no vote is chosen. The subject starts empty, so new subscribers
     * immediately see "nothing selected".
     */
    private var currentCheckedButton: BehaviorSubject<MaybeModel<RadioButton>> = BehaviorSubject.createDefault(MaybeModel<RadioButton>())
        private set

    /**
     * Lazy so that the buttons are read from binding only after createView has set it. The dummy
     * button stands for the group's "nothing checked" state.
     */
    val radioButtons: List<RadioButton> by lazy { listOf(
            binding.componentUserPointAddButtonDummy,
            binding.componentUserPointAddButtonDislike,
            binding.componentUserPointAddButtonNeutral,
            binding.componentUserPointAddButtonLike
    ) }

    private fun onAddPointsError(e: Throwable) {
        // Only NetworkException errors open a dialog; any other throwable is dropped here.
        if (e is NetworkException) {
            // Error code 40013 shows the already-voted message; any other code, or a response
            // without an error, shows the generic server error.
            val msg = if (e.response?.error?.code == 40013) {
              StringRes.component_user_point_add_you_already_voted
            } else {
                StringRes.server_error
            }

            Dialogs.createTitledMessageDialog(
                    contextOf(binding),
                    StringRes.error,
                    msg
            ).show()
        }
    }

    /**
     * Maps each vote to the value sent to the server: dislike 0, neutral 1, like 2.
     */
    private fun VoteButton.toPoints(): Int = when (this) {
        VoteButton.DISLIKE -> 0
        VoteButton.NEUTRAL -> 1
        VoteButton.LIKE    -> 2
    }

    /**
     * Needs a selected button whose view id belongs to one of the three VoteButton entries;
     * otherwise the non-null assertions throw before any request is made.
     */
    fun submitVote() {
        ZalveroViewUtil.showProgressBarAboveWholeScreen()

        // The request is tagged REQUEST_VOTE and its subscription is added to this component.
        ZalveroApiManager.current()
                .addUserPoints(
                        userId.get(),
                        binding.componentUserPointAddEnterCommentTv.getTextString(),
                        VoteButton.byResourceId(currentCheckedButton.value!!.model!!.id)!!.toPoints()
                )
                .mapErrorsToNetworkException()
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally { ZalveroViewUtil.hideProgressBarAboveWholeScreen() }
                .subscribe({
                    AlertManager.success(StringRes.component_user_point_add_successfully_voted_for_user)
                    // After a successful vote the back action runs, so the screen closes only on
                    // success.
                    actionBack().execute()
                }, ::onAddPointsError)
                .addToWithTag(REQUEST_VOTE, this)
    }

    override fun createView(ctx: Context, parent: ViewGroup?): View {
        binding = DataBindingUtil.inflate(
                ctx.inflater,
                LayoutIds.component_user_point_add,
                parent,
                false
        )

        // Example: with Like checked, tapping Like checks the dummy button and empties the
        // subject, which disables the vote button; tapping Neutral instead checks Neutral and
        // stores it.
        radioButtons.forEach { button ->
            button.setOnClickListener { view ->
                // clicking the already checked button deselects it again
                if (view == currentCheckedButton.value?.model) {
                    binding.componentUserPointAddButtonsGroup.check(ViewIds.component_user_point_add_button_dummy)
                    currentCheckedButton.onNext(MaybeModel())
                } else {
                    binding.componentUserPointAddButtonsGroup.check(view.id)
                    currentCheckedButton.onNext(MaybeModel(view as RadioButton))
                }
            }
        }

        binding.lifecycleOwner = getCurrentActivity()

        binding.componentUserPointAddVoteBtn.setOnClickListener { submitVote() }

        // The vote button is enabled only while a choice is stored. Because the subject replays
        // its current value, the button starts out disabled.
        currentCheckedButton
                .map { it.hasModel() }
                .subscribe({
                    binding.componentUserPointAddVoteBtn.isEnabled = it
                })
                .addTo(this)

        // Expects USER_ID, USER_NUMBER and USER_NAME on the entity the add action opens (pointUserAddAction).
        val paramHolder = componentObject.rootNode()
        userId.set(paramHolder.getInt("USER_ID"))
        userNumber.set(paramHolder.getInt("USER_NUMBER"))
        userName.set(paramHolder.getString("USER_NAME"))

        return binding.root
    }

    /**
     * id is used only by toString; resourceId links each entry to its radio button view.
     */
    enum class VoteButton(private val id: Int, val resourceId: Int) {
        DISLIKE(0, ViewIds.component_user_point_add_button_dislike),
        NEUTRAL(1, ViewIds.component_user_point_add_button_neutral),
        LIKE(2, ViewIds.component_user_point_add_button_like);

        override fun toString() = id.toString()
        companion object {
            // Returns null for any view id that is not one of the three vote buttons, including
            // the dummy button.
            fun byResourceId(id: Int) = values().find { it.resourceId == id }
        }
    }

    companion object {
        private const val REQUEST_VOTE = "REQUEST_VOTE"
    }
}
