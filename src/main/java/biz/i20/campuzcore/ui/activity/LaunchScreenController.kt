/*
 * Drives the splash screen: createView inflates the layout and sets the progress view and
 * background image, which every other method uses afterwards. The init workflow calls back
 * whenever an image directory is updated, and the background is reloaded only when that directory
 * has a launch-background entry. bind subscribes to the theme's loader color and to the shared
 * progress stream, observing both on the main thread. Every subscription is added to the given
 * Trackable, which owns their lifetime.
 */
package biz.i20.campuzcore.ui.activity

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import biz.i20.campuzcore.R
import biz.i20.campuzcore.init.workflow.BaseInitWorkflow
import biz.i20.campuzcore.theme.ThemeManager
import biz.i20.campuzcore.ui.widget.CircularNumberProgressView
import biz.i20.campuzcore.util.AppImageSlot
import biz.i20.campuzcore.util.storage.ImageDirectory
import biz.i20.campuzcore.util.loadStandardImageDrawable

import app.subscription.Trackable
import app.subscription.addTo
import app.view.setVisibleOrGone

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions

import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import timber.log.Timber

class LaunchScreenController(
    val ctx: Context,
    instanceInitProcess: BaseInitWorkflow,
    private val rxTrackable:  Trackable
) {

    private lateinit var pb: CircularNumberProgressView
    private lateinit var launchBgImage: ImageView

    init {
        instanceInitProcess
            .addListener(::onImagesDirectoryUpdated)
    }

    private fun loadLaunchBackground() {
        // Single.just(1) only hops onto the main thread, so the Glide calls touch the ImageView
        // there whichever thread calls this method; if the launch background fails to load, the
        // company logo is shown instead.
        val disposable = Single.just(1)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // Clear existing image
                Glide.with(ctx).clear(launchBgImage)
                // Call good old glide
                Glide.with(ctx)
                    .loadStandardImageDrawable(AppImageSlot.LAUNCH_BACKGROUND)
                    .error(Glide.with(ctx).loadStandardImageDrawable(AppImageSlot.COMPANY_LOGO))
                    .apply(RequestOptions().dontAnimate())
                    .into(launchBgImage)

            },Timber::e)

        disposable.addTo(rxTrackable)
    }

    private fun onImagesDirectoryUpdated(imagesDirectory: ImageDirectory) {
        // A null result means the directory has no launch background, so the image already shown
        // is left as it is.
        val imageResp = imagesDirectory.findImage(AppImageSlot.LAUNCH_BACKGROUND.getMachineName());
        // Only show if image found
        if (imageResp != null) {
            loadLaunchBackground()
        }
    }

    private fun onLoaderColorChanged(color: Int) {
        pb.setColor(color)
    }

    private fun onProgressChanged(f: Float) {
        // The indicator becomes visible with the first emitted progress value, not when it is
        // bound.
        pb.setVisibleOrGone(true)
        pb.progress = f
    }

    /**
     * Inflates the splash screen layout and binds its progress bar and background image.
     */
    fun createView(ctx: Context, group: ViewGroup?): View {
        return LayoutInflater.from(ctx)
            .inflate(R.layout.splash_screen, group, false).apply {
                pb = findViewById(R.id.pg)
                launchBgImage = findViewById(R.id.bg)
            }
    }

    /**
     * Subscribes to the loader color and the launch progress,
     * and loads the launch background.
     */
    fun bind() {
        ThemeManager.getCurrent().colorStream(ThemeManager.ThemeColorKey.START_LOADER_COLOR)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(::onLoaderColorChanged, Timber::e)
            .addTo(rxTrackable)
        // The watcher's subject is hot, so progress emitted before this subscription is never
        // received here.
        LaunchScreenProgressWatcher.onProgressChanged()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(::onProgressChanged, Timber::e)
            .addTo(rxTrackable)
        // Loads once right away, so a background appears even if no directory update ever arrives.
        loadLaunchBackground()
    }
}
