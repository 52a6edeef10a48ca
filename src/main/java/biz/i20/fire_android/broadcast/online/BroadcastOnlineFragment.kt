/*
 * Shows a broadcast's act in an act player nested inside this fragment, once BroadcastPresenter
 * yields the current broadcast. The fragment builds the player itself and forwards its own resume,
 * pause, configuration change and view destruction to it, so the player's lifecycle follows the
 * fragment's. Player actions go to the app's router, and the live switcher asks the presenter to
 * go live.
 */
package biz.i20.fire_android.broadcast.online

import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import biz.i20.fire_android.R
import biz.i20.fire_android.activity.ActivityItem
import biz.i20.fire_android.activity.Act
import biz.i20.fire_android.api.endpoints.BroadcastApiImpl
import biz.i20.fire_android.api.endpoints.EmojiRemoteSource
import biz.i20.fire_android.app.FireApp
import biz.i20.fire_android.broadcast.live.BroadcastLiveFragment
import biz.i20.fire_android.broadcast.presenter.BroadcastPresenter
import biz.i20.fire_android.databinding.FragmentBroadcastOnlineBinding
import biz.i20.fire_android.feature.actscreen.ActPlayerView
import biz.i20.fire_android.feature.actscreen.action.ActionListener
import biz.i20.fire_android.ui.base.BaseFragment
import biz.i20.fire_android.ui.switcher.SwitcherTextStyler
import biz.i20.fire_android.ui.switcher.mode.ScreenModeHolderImpl
import io.reactivex.android.schedulers.AndroidSchedulers
import timber.log.Timber

/**
 * The broadcast watched online (BroadcastPresenter's ONLINE mode, rotation free): the broadcast's
 * act in the act player, under the live controls, whose "live" label goes back to the live mode.
 */
open class BroadcastOnlineFragment : BaseFragment() {

    companion object {
        /**
         * The arguments of the screen: the broadcast id under the key the live fragment reads.
         */
        fun newArgs(broadcastId: Int): Bundle = Bundle().apply {
            putInt(BroadcastLiveFragment.EXTRA_BROADCAST_ID, broadcastId)
        }
    }

    protected lateinit var binding: FragmentBroadcastOnlineBinding

    private val router get() = FireApp.application.diContainer

    /**
     * Created on first access, when the arguments are set.
     */
    private val broadcastPresenter by lazy {
        // The broadcast id falls back to 0 when the arguments or the key are missing.
        BroadcastPresenter(
            broadcastId = arguments?.getInt(BroadcastLiveFragment.EXTRA_BROADCAST_ID, 0) ?: 0,
            broadcastService = BroadcastApiImpl(),
            broadcastSettings = ScreenModeHolderImpl(),
            router = router,
            firegramService = EmojiRemoteSource()
        )
    }

    /**
     * Null until the first broadcast arrives and again after the view is destroyed; each forwarded
     * lifecycle call is skipped while it is null.
     */
    private var player: ActPlayerView? = null

    /**
     * The player's exit, sign-in and share requests go to the broadcast's router.
     */
    private val playerActions = object : ActionListener {
        // A share request opens the share screen with the selected item.
        override fun onSelected(item: String) = router.navigateTo("ACT_SHARE", item)
        override fun onRefresh() = router.exit()
        override fun onDismiss() = router.navigateTo("AUTHORIZATION")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_broadcast_online, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        SwitcherTextStyler.applyStyle(binding.liveControls.switcherLive, false)
        SwitcherTextStyler.applyStyle(binding.liveControls.switcherOnline, true)
        binding.liveControls.switcherLive.setOnClickListener { broadcastPresenter.goLive() }

        // Only the first broadcast is shown; firstOrError turns a stream that ends empty into an
        // error, which ends in the cannot-be-loaded toast. The subscription is handed to track.
        broadcastPresenter.getCurrentBroadcast()
            .firstOrError()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(::showBroadcast) {
                Timber.e(it)
                showToastResource(R.string.act_cannot_be_loaded)
            }
            .let(::track)
    }

    /**
     * Plays the broadcast's act in the player container.
     */
    private fun showBroadcast(act: Act) {
        val container = binding.playerContainer
        // The player is not a fragment, so its view is created, added to the container and
        // announced with onViewCreated here by hand, in that order.
        val screen = ActPlayerView(requireActivity(), ActivityItem(act), actionListener = playerActions)
        player = screen
        val playerView = screen.createView(container.context, container)
        container.addView(playerView)
        screen.onViewCreated(playerView)
        // When the broadcast arrives after onResume has run, the forwarded resume has already
        // found a null player, so the new player is resumed here.
        if (isResumed) {
            screen.onResume()
        }
    }

    override fun onResume() {
        super.onResume()
        player?.onResume()
    }

    override fun onPause() {
        super.onPause()
        player?.onPause()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        player?.onConfigurationChanged(newConfig)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The player tears down its view before clearView and before the reference is dropped, so
        // a later pause or resume reaches nothing.
        player?.onDestroyView()
        player?.clearView()
        player = null
    }
}
