/*
 * Shows a form for creating a discussion channel and sends it to the server. createView inflates
 * the bound layout, mirrors participant results into the PendingChannel view model, and copies
 * values from the two string observables into its topic and description. onSubmit calls
 * createChannel, which posts the view model, parses the reply into an EntityNode, shows a message
 * and navigates back; failures are logged and reported.
 */
package biz.i20.campuzcore.channel.create

import timber.log.Timber
import io.reactivex.android.schedulers.AndroidSchedulers
import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import biz.i20.campuzcore.R.layout as LayoutIds
import biz.i20.campuzcore.databinding.ChannelCreateBinding
import biz.i20.campuzcore.paging.inflaterFrom
import biz.i20.campuzcore.network.ZalveroApiManager
import biz.i20.campuzcore.ng.engine.component.meeting.MeetingUserListFragment
import biz.i20.campuzcore.ng.engine.component.meeting.create.ParticipantViews
import biz.i20.campuzcore.component.BaseComponent
import biz.i20.campuzcore.component.BaseObjectComponent
import biz.i20.campuzcore.profile.edit.ObservableObject
import biz.i20.campuzcore.profile.edit.ObservableStringValue
import biz.i20.campuzcore.parser.EntityParser
import biz.i20.campuzcore.util.ColorHelper
import biz.i20.campuzcore.util.ViewHelper
import biz.i20.campuzcore.util.extensions.unwrapResponse
import biz.i20.campuzcore.alert.error.reportError
import biz.i20.data.database.entity.DataObject
import biz.i20.data.database.entity.EntityNode
import ui.viewext.FabHelper as KeyboardUtils
import app.subscription.addToWithTag
import com.google.gson.JsonObject
import app.subscription.Trackable.Defaults.addDisposable

class ChannelCreateView(data : DataObject<*,*>, parent : BaseComponent) : BaseObjectComponent(data,parent){

    /**
     * Assigned only in createView, so createView must run before createChannel, which reads
     * binding.root.
     */
    private lateinit var binding : ChannelCreateBinding

    val stateHolder : ObservableObject<ChannelEditMode> by lazy {
        ObservableObject<ChannelEditMode>(ChannelEditMode.CREATE)
    }

    /**
     * Each value emitted here is stored as viewModel.topic (see createView).
     */
    val addEvents by lazy {
        ObservableStringValue()
    }

    /**
     * Each value emitted here is stored as viewModel.description.
     */
    val removeEvents by lazy {
        ObservableStringValue()
    }

    /**
     * The request body that createChannel sends; the subscriptions in createView keep it up to
     * date.
     */
    val viewModel by lazy {
        PendingChannel()
    }

    val participantsDelegate = ParticipantViews(false)

    override fun createView(
        ctx: Context,
        group: ViewGroup?
    ): View {
        // attachToRoot is false, so the caller attaches the returned root to group.
        binding = DataBindingUtil.inflate(ctx.inflaterFrom(), LayoutIds.component_channel_create, group, false)

        ColorHelper.applyTheme(binding.btnCreate)

        // Lets layout expressions reach this component's fields and methods.
        binding.component = this


        // Each emission replaces the list rather than appending: it is cleared first so dropped
        // participants disappear, then the participant views are redrawn from it.
        val disposable = collectionComponent.resultEntitiesObs.subscribe {
            viewModel.participants.clear()
            viewModel.participants.addAll(it)

            participantsDelegate.renderParticipants(viewModel.participants,binding.participants.participants)
        }

        // Registers the subscription so it can be disposed later instead of running on with no
        // owner.
        addDisposable(disposable)

        addEvents.observe  {
            viewModel.topic = it
        }

        removeEvents.observe {
            viewModel.description = it
        }

        return binding.root
    }

    fun onSubmit(){
            createChannel()
    }

    fun selectDefaultMeeting(){
        launchPick(MeetingUserListFragment.userListRequest())
    }

    fun createChannel(){
        // Shown before the request; doFinally hides it after both success and error.
        ViewHelper.showProgressBarDelayed(binding.root)
        val rxDisposable = ZalveroApiManager.current()
            .createDiscussionChannel(viewModel).unwrapResponse()
            .observeOn(AndroidSchedulers.mainThread())
            .map {
                // Everything below runs on the main thread; the response data must be a
                // JsonObject, otherwise the cast fails and the error branch runs.
                EntityParser.current().parseEntityOutside("channel",
                    it.data as JsonObject
                )
            }.map {
                EntityNode(it)
            }.doFinally {
                ViewHelper.hideProgressBarDelayed(binding.root)
            }.subscribe({
                // The message includes the id of the parsed channel, and the keyboard is hidden
                // before leaving the screen.
                showErrorMessage("Successfully created channel ${it.id}")
                KeyboardUtils.hideKeyboard(binding.root)
                onBackPressed()
            }, {
                Timber.e(it)
                reportError(it)
            })

        // Stored under the tag createDiscussion on this component.
        rxDisposable.addToWithTag("createDiscussion", this)

    }
}
