/*
 * Shows a full-screen promotional banner image that dismisses itself. The factory stores a bundled
 * drawable id under bannerResource for selected projects, and createView reads that id to pick the
 * image source. A tap on the image and a five-second timer both call onBackPressed. onBindView
 * replaces the top bar's navigation button with a close icon that launches the root screen
 * instead.
 */
package biz.i20.campuzcore.banner

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import biz.i20.campuzcore.R.drawable as DrawableRes
import biz.i20.campuzcore.R.drawable as ImageRes
import biz.i20.campuzcore.R.layout as LayoutIds
import biz.i20.campuzcore.component.BaseComponent
import biz.i20.campuzcore.component.BaseObjectComponent
import biz.i20.campuzcore.databinding.FullScreenBannerBinding
import biz.i20.campuzcore.paging.createRoot
import biz.i20.campuzcore.settings.SettingsManager
import biz.i20.campuzcore.util.ZalveroUtils2
import biz.i20.campuzcore.util.ImageLoader
import biz.i20.campuzcore.util.loadStaticImageDrawable
import biz.i20.data.database.entity.DataObject
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.concurrent.TimeUnit
import timber.log.Timber

class FullScreenBannerComponent(obj: DataObject<*, *>, component: BaseComponent?) : BaseObjectComponent(obj, component) {

    companion object Factory {
        /**
         * Use this instead of the constructor for those projects to get the bundled image, since
         * createView only reads bannerResource and never sets it.
         */
        fun create(obj: DataObject<*,*>, component: BaseComponent?): FullScreenBannerComponent {
            // These projects use the bundled banner image
            if(ZalveroUtils2.isCurrentProject("gevva") || ZalveroUtils2.isCurrentProject("aran") || ZalveroUtils2.isCurrentProject("app")) {
                obj.setValue("bannerResource", ImageRes.fullscreen_ad)
            }
            return FullScreenBannerComponent(obj,component)
        }
    }

    fun showBannerNotice() {
        // Opens the second promo URL in a browser; a blank URL does nothing.
        SettingsManager.instance().promoBannerUrl2.takeIf { it.isBlank().not() }?.let { ZalveroUtils2.openWebUrl(activity, it) }
    }

    override fun createView(ctx: Context, group: ViewGroup?): View {
        val resource = componentObject.getInt("bannerResource")
        val binding = DataBindingUtil.inflate<FullScreenBannerBinding>(LayoutInflater.from(ctx), LayoutIds.component_full_screen_banner, group, false).apply {
            component = this@FullScreenBannerComponent
        }
        // Source order is a non-zero bannerResource first, then a locally stored fullscreenBanner
        // image; otherwise nothing is loaded and the image view stays empty.
        val glide = Glide.with(activity)
        (if (resource != 0) glide.load(resource)
        else if (ImageLoader.hasLocalImage("fullscreenBanner")) glide.loadStaticImageDrawable("fullscreenBanner")
        else null)
                ?.apply(RequestOptions().centerCrop().diskCacheStrategy(DiskCacheStrategy.AUTOMATIC))
                ?.into(binding.bannerImage)
        binding.bannerImage.setOnClickListener {
            onBackPressed()
        }
        // Closes the banner automatically after five seconds
        Completable.timer(5L, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe({
            onBackPressed()
        }, {
            Timber.e(it)
        }).track()
        return binding.root
    }

    override fun onBindView(v: View) {
        super.onBindView(v)
        // The usual back navigation is hidden, and the close icon launches a fresh root page via
        // createRoot rather than going back.
        val topBar = cache3.topBar
        topBar?.setNavButtonVisible(false)
        topBar?.addIcon(DrawableRes.ic_close_white_24dp) {
            launchPick(createRoot())
        }
    }
}
