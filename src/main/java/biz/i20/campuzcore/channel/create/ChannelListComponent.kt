/*
 * Shows channels as an entity list whose pages come from ChannelUpdater, a shared cache this
 * component registers with on load and leaves on destroy. Binding the view, an empty output and
 * the discussion-updated event all force that cache to refresh. onStop marks the component
 * changed, and every onPause except the first clears that mark. An optional tech-support
 * presenter, created only when settings enable it, receives each loaded channel list and places
 * its own view in support_frame. Guests get a new-chat icon that checks project access, then
 * either picks a user and opens a channel or launches authentication.
 */
package biz.i20.campuzcore.channel.create

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import biz.i20.campuzcore.R
import biz.i20.campuzcore.action.ActionFactory
import biz.i20.campuzcore.component.BaseComponent
import biz.i20.campuzcore.chat.techsupport.TechSupportPresenter
import biz.i20.campuzcore.collection.model.CollectionDataModel
import biz.i20.campuzcore.collection.merge.EntityGenerator
import biz.i20.campuzcore.list.ListDecorations
import biz.i20.campuzcore.list.view.EntityListComponent
import biz.i20.campuzcore.question.UserNavigator
import biz.i20.campuzcore.auth.session.UserManager
import biz.i20.campuzcore.push.notification.AbstractPushNotification
import biz.i20.campuzcore.push.notification.ChannelMessageNotification
import biz.i20.campuzcore.settings.SettingsManager
import biz.i20.campuzcore.attach.Event
import biz.i20.campuzcore.ng.engine.component.access.AccessInteractor
import biz.i20.campuzcore.ng.engine.component.meeting.MeetingUserListFragment as UserListPickAuthorizedComponent
import biz.i20.campuzcore.paging.createRoot
import biz.i20.campuzcore.ui.message.showErrorRes
import biz.i20.campuzcore.util.ZalveroUtils2.isCurrentProject
import biz.i20.data.database.entity.EntityNode
import biz.i20.data.database.entity.EntityQuery
import biz.i20.data.database.channel.model.Channel
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import app.subscription.addTo
import app.util.types.CollectionType
import app.util.types.SingleCollectionType
import timber.log.Timber

class ChannelListComponent(
    obj: EntityQuery,
    parent: BaseComponent?
) : EntityListComponent(obj, parent) {

    companion object {
        /**
         * Matched exactly in onEvent; any other event type goes to the superclass.
         */
        private const val EVENT_DISCUSSION_IS_UPDATED = "discussionIsUpdated"
    }

    private val userNavigator = UserNavigator.getInstance()
    private val layoutRes = R.layout.component_list_channel

    /**
     * Null when settings report no tech support, so every use goes through a null-safe call.
     */
    private val techSupportModule: TechSupportPresenter? = createTechSupportModule()
    /**
     * True only until the first onPause, which flips it instead of clearing the component change.
     */
    private var firstLoad = true

    private fun createTechSupportModule(): TechSupportPresenter? {
        if (SettingsManager.getInstance().hasTechSupport()) {
            return TechSupportPresenter.create()
        }
        return null
    }

    override fun handlePush(pushController: AbstractPushNotification): Boolean {
        // True only for channel-message notifications; every other push gives false.
        return pushController is ChannelMessageNotification
    }

    override val emptyOutput: Observable<Unit>
        get() = super.emptyOutput.doOnNext {
            // Each empty emission also forces the shared channel cache to reload.
            ChannelUpdater.forceUpdate()
        }

    override fun createModelFlow(): CollectionDataModel {
        return CollectionDataModel.create(
            this,
            generator = object : EntityGenerator {
                override fun getLoadError(): CollectionType {
                    return SingleCollectionType("channel")
                }

                override fun loadPage(params: Unit): Observable<List<EntityNode>> {
                    // Each list from the cache goes to the tech-support presenter first, then is
                    // turned into the channels' entity nodes for display.
                    return ChannelUpdater.register(this@ChannelListComponent)
                        .doOnNext { channels ->
                            techSupportModule?.loadTechSupportChannel(channels)
                        }
                        .map {
                            it.map(Channel::entity)
                        }
                }

                fun isRefreshable(): Boolean {
                    return true
                }
            }
        )
    }

    override fun onDestroy() {
        super.onDestroy()
        // Called after super.onDestroy, so the cache stops delivering to this component once it is
        // torn down.
        ChannelUpdater.unregister(this)
        techSupportModule?.onDestroy()
    }

    override fun onEvent(eventObject: Event) {
        if (eventObject.eventType == EVENT_DISCUSSION_IS_UPDATED) {
            ChannelUpdater.forceUpdate()
        } else {
            super.onEvent(eventObject)
        }
    }

    override fun createItemDecorations(
        ctx: Context,
        entities: List<EntityNode>
    ): List<RecyclerView.ItemDecoration> {
        return listOf(ListDecorations.channelDecoration(ctx))
    }

    override fun onStop() {
        super.onStop()
        // Sets the change mark that a later onPause clears, unless that pause is the first one.
        ChannelUpdater.markComponentChanged(this)
    }

    override fun createView(ctx: Context, cont: ViewGroup?): View {
        val view = super.createView(ctx, cont)
        // The layout must contain support_frame whenever the presenter exists, since the view is
        // added there without a null check.
        techSupportModule?.apply {
            view.findViewById<FrameLayout>(R.id.support_frame)
                .addView(
                    createView(
                        ctx,
                        view.findViewById<FrameLayout>(R.id.support_frame)
                    ).view
                )
        }
        return view
    }

    override fun onPause() {
        super.onPause()
        // The first pause only resets the flag; later pauses clear the mark set in onStop.
        if (firstLoad) {
            firstLoad = false
        } else {
            ChannelUpdater.clearComponentChange(this)

        }
    }

    override val layoutResId: Int get() {
        return layoutRes
    }

    override fun onBindView(v: View) {
        super.onBindView(v)
        // The new-chat icon is added only for guests.
        if (userNavigator.isGuest()) {
            cache3.topBar?.addActionIcon(R.drawable.ic_new_chat, {
                startNewChat()
            })
        }

        // Every bind triggers a refresh, so a rebuilt view does not rely on stale cached channels.
        ChannelUpdater.forceUpdate()
    }

    private fun startNewChat() {

        val access = AccessInteractor.getCurrent()

        // On this project only verified users may start a chat.
        if (isCurrentProject("fmsh")) {
            // Blocks users who are verified but have no verified roles, showing an error and
            // stopping.
            if (access.isUserVerified() && !access.hasVerifiedRoles()) {
                showErrorRes(R.string.component_chat_only_verified_users_can_write_first)
                return
            }
        }

        if (UserManager.getCurrent().isAuthorized) {
            // The picked user is handled on the main thread, and errors are only logged. addTo
            // ties the subscription to this component.
            pickEntity(UserListPickAuthorizedComponent.channelUserListRequest(), null)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    onSelectedUserForNewChat(it)
                }, {
                    Timber.e(it)
                })
                .addTo(this)
        } else {
            // Users who are not authorized are sent to the authentication action instead of the
            // user picker.
            launchPick(ActionFactory.authAction())
        }

    }

    private fun onSelectedUserForNewChat(entity: EntityNode) {

        // Root is launched before the channel for the chosen user, in this order.
        launchPick(createRoot())
        launchPick(ActionFactory.channelAction(entity))

    }


}
