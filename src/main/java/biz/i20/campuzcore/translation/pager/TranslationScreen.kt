/*
 * Shows a broadcast page. On state restore, it watches the entity source and stores each update as
 * a Broadcast. It then binds the update, which sets the top bar title and runs a prepare use case.
 * The resulting event picks the content: a cover or error placeholder, an activity player, or a
 * sheet that holds a pager plus an embed or YouTube web player. Each choice replaces the contents
 * of frame, which createView builds, so createView must come first. The page forwards lifecycle
 * and configuration calls to the current player and sheet, and onDestroy destroys every WebView
 * that was created.
 */
package biz.i20.campuzcore.translation.pager

import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.Toast
import biz.i20.campuzcore.analytics.Tracker
import biz.i20.campuzcore.component.BaseComponent
import biz.i20.campuzcore.component.BaseEntityPage
import biz.i20.campuzcore.network.ZalveroApiManager
import biz.i20.campuzcore.paging.createRoot
import biz.i20.campuzcore.parser.ZalveroNgWrapper
import biz.i20.campuzcore.translation.event.EmbedPlayer
import biz.i20.campuzcore.translation.event.ErrorEvent
import biz.i20.campuzcore.translation.event.Event
import biz.i20.campuzcore.translation.event.OpenActivity
import biz.i20.campuzcore.translation.event.OpenYoutube
import biz.i20.campuzcore.translation.prepare.TranslationPrepareUseCase
import biz.i20.campuzcore.translation.prepare.TranslationViewWrapper
import biz.i20.campuzcore.translation.view.TranslationEmbedPlayerView
import biz.i20.campuzcore.util.ErrorMessages
import biz.i20.data.database.entity.DataObject
import biz.i20.data.database.entity.EntityNode
import biz.i20.data.database.`object`.wrapper.Broadcast
import biz.i20.fire_android.activity.ActivityItem
import biz.i20.fire_android.feature.actscreen.ActPlayerView
import biz.i20.fire_android.feature.actscreen.gap.PlayerGap
import biz.i20.fire_android.feature.actscreen.pip.PipController
import biz.i20.fire_android.feature.actscreen.player.EmbedWebPlayer
import biz.i20.fire_android.feature.actscreen.player.YoutubeWebPlayer
import io.reactivex.Single
import lifecycle.Resettable
import app.subscription.Trackable.Defaults.addDisposable
import io.reactivex.android.schedulers.AndroidSchedulers
import timber.log.Timber

class TranslationScreen(obj: DataObject<*, *>, parent: BaseComponent) :
    BaseEntityPage(obj, parent) {

    override fun isSubscribed() = false

    /**
     * Loads the broadcast by the page entity's id and parses it as a translation node.
     */
    override fun getOuterEntitySource(): Single<EntityNode> {
        return ZalveroApiManager.current().getBroadcastById(entity.id)
            .map { ZalveroNgWrapper.current().parseEntityOutside(EntityNode.TRANSLATION, it) }
            .map { EntityNode(it) }
    }

    /**
     * Starts from the page entity and is replaced on each update from onRestoreState. onPrepared
     * reads the cover from it, and applyFullscreen reads the flags.
     */
    var translation = Broadcast(entity)
    /**
     * Set only by the two ActPlayerView paths; the web-player sheets never assign it.
     */
    var player: ActPlayerView? = null
        private set

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

        player?.onConfigurationChanged(newConfig)
    }

    override fun onMultiWindowModeChanged(isInMultiWindowMode: Boolean, newConfig: Configuration) {
        super.onMultiWindowModeChanged(isInMultiWindowMode, newConfig)
        player?.onFullscreenConfigChanged(isInMultiWindowMode, newConfig)
        // sheet is set only by showUrl and showWebView.
        sheet?.onConfigurationChanged(isInMultiWindowMode, newConfig)
    }

    private fun bindTo(t: Broadcast) {
        // The title is skipped when there is no top bar.
        cache3.topBar?.apply {
            setTitle(t.name)
        }

        // Results are delivered on the main thread because every handler replaces views.
        val value = TranslationPrepareUseCase(t).prepare()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ onPrepared(it) }, { onPrepareError(it) })
        addDisposable(value)
    }

    private fun onPrepared(it: Event) {
        // A cover takes precedence over every event, error events included, and shows its image
        // and logo in the player.
        val cover = translation.findCover()

        if (cover != null) {
            showPlayerFromData(
                PlayerGap.ImageGap(
                    imageUrl = cover.coverImageUrl,
                    logoUrl = cover.coverLogoUrl
                )
            )
        } else if (it is OpenActivity) {
            showPlayer(it.act)
        } else if (it is EmbedPlayer) {
            showWebView(it.embedPlayerCode)
        } else if (it is OpenYoutube) {
            showUrl(it.youtubeUrl)
        } else if (it is ErrorEvent) {
            // When there is no cover and the event is none of these four types, frame is left as
            // it was.
            showPlayerFromData(PlayerGap.ErrorGap(it.err))
        }
    }

    private fun onPrepareError(it: Throwable) {
        Toast.makeText(activity, ErrorMessages.toUserMessage(it), Toast.LENGTH_LONG).show()
        // After the toast, the root page is launched through launchPick.
        launchPick(createRoot())
        Timber.e(it)
    }

    private var sheet: TranslationEmbedPlayerView? = null

    /**
     * Every WebView made for a player is kept here so that onDestroy can destroy it, even if its
     * sheet has since been replaced.
     */
    private val webViews = mutableListOf<WebView>()

    /**
     * Assigned in createView; each show method clears it before adding new content.
     */
    private lateinit var frame: ViewGroup

    private fun showPlayerFromData(gap: PlayerGap) {
        val act = activity
        val onAction = TranslationPagerComponent(this, translation)
        val actions = ScreenActions(this)

        val playerView = ActPlayerView(act, null, onAction, gap, actions)
        playerView.onCollapse(null)

        // The navigator is bound before the view is attached. The old content is removed, the new
        // view is added and bound, and only then is player set.
        playerView.createView(act, frame).also { v ->
            playerView.bindNavigator()
            frame.removeAllViews()
            frame.addView(v)

            playerView.bindView(v)
            player = playerView
        }

        // Applied after the player is attached.
        applyFullscreen(playerView)
    }

    /**
     * Follows the same steps as showPlayerFromData, but the player is built from an activity item
     * and has no gap.
     */
    private fun showPlayer(item: ActivityItem) {
        val act = activity
        val onAction = TranslationPagerComponent(this, translation)
        val actions = ScreenActions(this)

        val playerView = ActPlayerView(act, item, onAction, actionListener = actions)
        playerView.onCollapse(null)

        playerView.createView(act, frame).also { v ->
            playerView.bindNavigator()
            frame.removeAllViews()
            frame.addView(v)

            playerView.bindView(v)
            player = playerView
        }

        applyFullscreen(playerView)
    }

    private fun showUrl(it: String) {
        val act = activity
        val sheetView =
            TranslationEmbedPlayerView.Factory.create(act, frame)
        // Minimizing the sheet enters picture-in-picture.
        sheetView.onMinimize = ::onMinimizeClick
        sheet = sheetView

        val pager = TranslationPagerComponent(this, translation)
        // The pager is told its view was created before that view is added to the pager slot.
        pager.createView(act, sheetView.pagerWrapper).apply {
            pager.onViewCreated(this)
            sheetView.pagerWrapper.addView(this)
        }

        YoutubeWebPlayer(WebView(act).also { wv -> webViews.add(wv) }, it, null, null).apply {
            sheetView.playerWrapper.addView(getView())
        }

        frame.removeAllViews()
        frame.addView(sheetView.getRootView())
        applyFullscreen(sheetView)
    }

    /**
     * Follows the same steps as showUrl, but uses an embed player built from the embed code.
     */
    private fun showWebView(it: String) {
        val act = activity
        val sheetView =
            TranslationEmbedPlayerView.Factory.create(act, frame)
        sheetView.onMinimize = ::onMinimizeClick
        sheet = sheetView

        val pager = TranslationPagerComponent(this, translation)
        pager.createView(act, sheetView.pagerWrapper).apply {
            pager.onViewCreated(this)
            sheetView.pagerWrapper.addView(this)
        }

        EmbedWebPlayer(WebView(act).also { wv -> webViews.add(wv) }, it).apply {
            sheetView.playerWrapper.addView(getView())
        }

        frame.removeAllViews()
        frame.addView(sheetView.getRootView())
        applyFullscreen(sheetView)
    }

    override fun onCreate(savedInstanceState: Bundle) {
        super.onCreate(savedInstanceState)
        // Only a player that already exists at this point gets the saved state.
        player?.onRestoreState(savedInstanceState)
    }

    override fun onRestoreState(savedInstanceState: Bundle?) {
        super.onRestoreState(savedInstanceState)
        // Tracked with the id of the initial entity, because translation has not yet been replaced
        // here.
        Tracker.createTracker()?.trackOpenPage(translation.id)

        // doOnNext stores each broadcast before the switch to the main thread, so translation is
        // already current when bindTo and its later callbacks read it.
        onEntityUpdated(true)
            .map(::Broadcast)
            .doOnNext { translation = it }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ bindTo(it) }, { error(it) })
            .also { addDisposable(it) }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        player?.onPause()
    }

    override fun onDestroy() {
        super.onDestroy()
        player?.clearView()
        // Each recorded WebView is destroyed, then the list is emptied.
        webViews.forEach { it.destroy() }
        webViews.clear()
        Tracker.createTracker()?.trackPageClose(translation.id)

    }

    override fun createView(ctx: Context, viewGroup: ViewGroup?): View {
        val wrapper = TranslationViewWrapper.create(ctx)
        // The wrapper's root is the initial content and stays until a show method clears frame.
        frame = FrameLayout(ctx).apply { layoutParams = ViewGroup.LayoutParams(-1, -1) }
        frame.addView(wrapper.root)
        return frame
    }

    override fun hasBlockingChild(): Boolean {
        // While the player is landscape locked, its onVideoTapped result decides whether the page
        // blocks; otherwise the parent's answer applies.
        return player?.takeIf { it.isLandscapeLocked }?.onVideoTapped() ?: super.hasBlockingChild()
    }

    /**
     * Either flag resets target: its player takes the whole space.
     */
    private fun applyFullscreen(target: Resettable) {
        // When neither flag is set, target keeps its own size.
        if (translation.hasFlag("disablePlayerHeight") || translation.hasFlag(
                "allowFullscreenEmbedded"
            )
        )
            target.reset()
    }

    private fun onMinimizeClick() {
        PipController(activity).enterPictureInPicture()
    }

    override fun onPause() {
        super.onPause()
        // The navigator is rebound on pause, just as in the show methods.
        player?.bindNavigator()
    }

    override fun onStop() {
        super.onStop()

        player?.checkFullscreenPermission()
    }

    override fun onResume() {
        super.onResume()
        player?.onResume()
    }
}
