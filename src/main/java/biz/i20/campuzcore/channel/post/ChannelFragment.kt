/*
 * Hosts a channel screen inside a page. A placeholder view from ChannelPresenter is shown while
 * the channel data is prepared, and it is swapped for a ChannelBinder screen once that data
 * arrives. createView must run before onBindView, because onBindView adds its views into the
 * rootFrame that createView sets. Until preparation succeeds, screen is null, so edit cancelling,
 * push routing and activity results are answered false or ignored. A failed preparation shows a
 * toast and moves to the root page.
 */
package biz.i20.campuzcore.channel.post

import android.content.Context
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.Toast
import ui.viewext.FabHelper as KeyboardUtils
import biz.i20.campuzcore.paging.createRoot
import biz.i20.campuzcore.push.notification.AbstractPushNotification
import biz.i20.campuzcore.push.notification.ChannelMessageNotification
import biz.i20.campuzcore.component.BaseComponent
import biz.i20.campuzcore.component.BaseEntityPage
import biz.i20.campuzcore.chat.channel.prepare.ChannelPresenter
import biz.i20.campuzcore.chat.channel.prepare.ChannelPreparedData
import biz.i20.campuzcore.channel.chat.ui.ChannelBinder
import biz.i20.data.database.entity.DataObject
import io.reactivex.android.schedulers.AndroidSchedulers
import timber.log.Timber

class ChannelFragment(
    obj: DataObject<*, *>,
    parent: BaseComponent?
) : BaseEntityPage(obj, parent) {

    companion object{
    }

    private lateinit var rootFrame: ViewGroup
    /**
     * Created when the page is constructed, before any view exists.
     */
    private val prepareState = ChannelPresenter.fromComponent(this)

    private var screen: ChannelBinder? = null

    override fun hasBlockingChild(): Boolean {
        // True only when a bound screen reports that it cancelled an edit; with no screen yet the
        // answer is false.
        return screen?.view?.cancelEditIfNeeded() ?: false
    }

    override fun isSubscribed(): Boolean = false

    override fun handlePush(pushController: AbstractPushNotification): Boolean {
        return if (pushController is ChannelMessageNotification)
            // Claims a channel message push only if the screen's post poller says it belongs to
            // this channel. Before the screen exists, no push is claimed.
            screen?.interactor?.tools?.postPoller?.isForThisChannel(pushController) ?: false
        else false
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?, child: String?) {
        super.onActivityResult(requestCode, resultCode, data, child)
        screen?.onActivityResult(requestCode, resultCode, data)
    }

    override fun createView(ctx: Context, container: ViewGroup?): View {
        return FrameLayout(ctx).apply {
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            rootFrame = this
        }
    }

    override fun onBindView(v: View) {
        super.onBindView(v)

        // Placeholder shown until the prepared data arrives.
        rootFrame.addView(
            prepareState.createView(v.context, rootFrame)
                .getRootView()
        )


        // Results are moved to the main thread because both handlers change views.
        prepareState.getPreparedData()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(this::onChannelPrepared, this::onChannelPrepareError)
            .track()
    }


    /**
     * Replaces the placeholder with the bound screen and clears the system notification for this
     * channel, whose messages are now on screen.
     */
    private fun onChannelPrepared(preparedData: ChannelPreparedData) {
        val binder = ChannelBinder.create(this, rootFrame, preparedData)
        screen = binder
        rootFrame.removeAllViews()
        rootFrame.addView(binder.view.root)
        showMessage(preparedData.channel.id)
    }

    private fun onChannelPrepareError(e: Throwable) {
        Timber.d(e)
        Toast.makeText(activity, e.message, Toast.LENGTH_SHORT).show()
        // After the error is reported, falls back to the root page.
        launchPick(createRoot())
    }

    private fun showMessage(id: Int) {
        KeyboardUtils.cancelNotification(
            activity,
            ChannelMessageNotification.channelNotificationId(id)
        )
    }
}
