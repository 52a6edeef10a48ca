/*
 * Hosts a ViewPager of media slides (images and videos) with a 1-based position counter, a total
 * count and bottom controls showing the current asset's caption. inflateBinding has to run before
 * anything else, since the binding and the view-mode controller are created there. Data arrives
 * through proceedDataFlowChain, which ends in onEntitiesProceeded setting the total and binding
 * the info. Selecting a slide updates the counter and rebinds the info. Back is offered first to
 * the current slide, then collapses expanded controls, and only then goes to the parent. Images
 * can be downloaded through DownloadManager after a storage permission request, or shared as a
 * file fetched through Glide.
 */
package biz.i20.campuzcore.photoslider

import android.Manifest
import android.app.DownloadManager
import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Environment
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.databinding.DataBindingUtil
import androidx.databinding.ObservableInt
import androidx.databinding.ViewDataBinding
import androidx.viewpager.widget.ViewPager
import app.util.CommonUtils
import app.view.setTextOrGone
import app.view.setVisibleOrGone
import ui.viewext.FabHelper as KeyboardUtils
import app.subscription.Trackable.Defaults.addDisposable
import biz.i20.campuzcore.R.color as ColorRes
import biz.i20.campuzcore.R.dimen as DimenIds
import biz.i20.campuzcore.R.layout as LayoutIds
import biz.i20.campuzcore.databinding.PhotoSliderBinding
import biz.i20.campuzcore.paging.contextOf
import biz.i20.campuzcore.paging.inflater
import biz.i20.campuzcore.component.BaseComponent
import biz.i20.campuzcore.slider.page.PageComponent
import biz.i20.campuzcore.slider.view.PagerComponent
import biz.i20.campuzcore.photoslider.video.mode.ControlsExpandState
import biz.i20.campuzcore.photoslider.video.mode.SlideControlsController
import biz.i20.campuzcore.photoslider.video.mode.SlideViewMode
import biz.i20.campuzcore.auth.session.flags.FeatureFlags
import biz.i20.campuzcore.view.alert.error
import biz.i20.campuzcore.util.ZalveroUtils2
import biz.i20.campuzcore.util.ViewHelper
import biz.i20.data.database.entity.DataObject
import biz.i20.data.database.entity.EntityNode
import biz.i20.data.database.entity.EntityQuery
import biz.i20.data.database.`object`.wrapper.media.ImageMedia
import biz.i20.data.database.`object`.wrapper.media.MediaItem
import biz.i20.data.database.`object`.wrapper.media.VideoMedia
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.tbruyelle.rxpermissions2.RxPermissions
import io.reactivex.Completable
import io.reactivex.CompletableObserver
import io.reactivex.android.schedulers.AndroidSchedulers
import java.io.File

class PhotoSliderFragment(data: DataObject<*, *>, parent: BaseComponent?) : PagerComponent(data, parent) {
    /**
     * Set in inflateBinding; reading it earlier throws.
     */
    lateinit var binding: PhotoSliderBinding
    private lateinit var viewModeController: SlideControlsController

    /**
     * Shown 1-based: with initialPos 0, the counter starts at 1.
     */
    val currentPosition = ObservableInt(initialPos + 1)
    /**
     * Stays 0 until onEntitiesProceeded receives the entity list.
     */
    val totalSlides = ObservableInt(0)

    override fun inflateBinding(ctx: Context, container: ViewGroup?): ViewDataBinding {
        binding = DataBindingUtil.inflate<PhotoSliderBinding>(ctx.inflater, LayoutIds.photo_slider, container, false)!!
        binding.setSlider(this)
        // The controller drives view mode and expand state on this same binding.
        viewModeController = SlideControlsController(binding)
        return binding
    }

    override fun onPause() {
        super.onPause()

        updateInfo()
    }

    override fun onBindView(v: View) {
        super.onBindView(v)

        // Hides the top bar and keeps the soft keyboard hidden while the slider is shown.
        cache3.topBar?.setTopBarVisible(false)
        getCurrentActivity().window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
    }

    override fun onSlideSelected(page: PageComponent, position: Int) {
        super.onSlideSelected(page, position)

        // The pager position is 0-based, so position 2 is shown as 3.
        currentPosition.set(position + 1)
        updateInfo()
    }

    override fun getPagerFromBinding(binding: ViewDataBinding): ViewPager {
        return (binding as PhotoSliderBinding).pager
    }

    override fun proceedDataFlowChain(input: List<EntityNode>): Completable {
        // onEntitiesProceeded runs only after the parent chain completes, on the main thread, as it binds the slide's
        // text (the parent chain ends on a new thread); it must call onComplete or the returned Completable never finishes.
        return super.proceedDataFlowChain(input).observeOn(AndroidSchedulers.mainThread())
                .andThen { e: CompletableObserver -> onEntitiesProceeded(input, e) }
    }

    // True when the text needs two or more lines at the screen's text width.
    private fun isTextMultiLine(binding: PhotoSliderBinding, text: String): Boolean {
        val ctx = binding.contextOf()
        val ls = 2f
        val tv = binding.bottomControls.text
        val paint = tv.paint
        // Caption width divided by the available width. For example, a 1080 px screen with 40 px
        // padding leaves 1000 px, so a 2100 px caption gives 2.1, which is at least 2 and counts
        // as multi-line.
        val lineSize = paint.measureText(text) /
                (KeyboardUtils.getScreenWidth(ctx) - ctx.resources.getDimensionPixelSize(DimenIds.photo_slider_bottom_controls_horizontal_padding) * 2)
        return lineSize >= ls
    }

    private fun getCurrentAsset(): MediaItem<*>? {
        val slide = currentComponent
        // MediaItem.create picks the media subtype from the entity; the result is null when no
        // page is current.
        return slide?.getEntity()?.let { MediaItem.create(it) }
    }

    private fun updateInfo() {
        // Does nothing when no slide is current.
        val asset1 = getCurrentAsset() ?: return

        bindAssetInfo(asset1)
    }

    fun setViewMode(viewMode: SlideViewMode) {
        viewModeController.setViewMode(viewMode)
    }

    private fun bindAssetInfo(asset: MediaItem<*>) {
        val info = asset.info
        binding.bottomControls.text.setTextOrGone(info)
        // A null caption is measured as empty, giving a width of 0, so it is never multi-line.
        val isMultiLine = isTextMultiLine(binding, info.orEmpty())
        // Long captions are clamped to two lines with the more button shown; otherwise 999 leaves
        // the text practically unlimited.
        binding.bottomControls.text.maxLines = if (isMultiLine) 2 else 999
        binding.bottomControls.moreBtn.setVisibleOrGone(isMultiLine)

        // The hashtag styling runs after the text is set, so it applies to the new caption.
        ViewHelper.applyHashtagStyle(binding.bottomControls.text, linkColor = ColorRes.zalvero_text_color_link_selector)

        // Any other MediaItem subtype leaves the type-specific controls as they were.
        when (asset) {
            is VideoMedia -> {
                bindVideoControls(asset)
            }
            is ImageMedia -> {
                bindImageControls()
            }
        }
    }

    private fun bindImageControls() {
        binding.bottomControls.videoControls.visibility = View.GONE
        binding.bottomControls.playPauseControl.visibility = View.GONE
        // The share button is hidden when the "hideShareImage" feature flag is enabled.
        binding.bottomControls.share.setVisibleOrGone(!FeatureFlags.isEnabled("hideShareImage"))
        binding.bottomControls.download.setVisibleOrGone(true)
    }

    private fun bindVideoControls(video: VideoMedia) {
        // Playback controls appear only for videos with an internal source; download is always
        // hidden for videos.
        val isInternal = video.hasSourceType(MediaItem.SourceType.INTERNAL)
        binding.bottomControls.videoControls.setVisibleOrGone(isInternal)
        binding.bottomControls.playPauseControl.setVisibleOrGone(isInternal)
        binding.bottomControls.download.setVisibleOrGone(false)
    }

    fun closeScreen() {
        getCurrentActivity().finish()
    }

    fun stopPlayback() {
        val page = currentComponent
        // Only video slides have playback to stop.
        if (page is PhotoSliderVideoSlide) {
            page.stopPlayback()
        }
    }

    fun downloadCurrentAsset() {
        val asset1 = getCurrentAsset()
        // Download only works for images, matching the download button that bindImageControls
        // shows.
        if (asset1 != null && asset1 is ImageMedia) {
            startDownload(asset1)
        }
    }

    fun expandViewMode() {
        viewModeController.setExpandState(ControlsExpandState.EXPANDED)
    }

    fun toggleViewMode() {
        viewModeController.applyViewMode()
    }

    override fun onBackPressed(): Boolean {
        // The slide gets the first chance, for example a photo slide zooming out.
        if (currentComponent?.onBackPressed() == true) {
            return true
        }

        val expandState = viewModeController.getExpandState()

        if (expandState == ControlsExpandState.EXPANDED) {
            // Collapsing the controls consumes the back press.
            viewModeController.setExpandState(ControlsExpandState.COLLAPSED)
            return true
        }

        return super.onBackPressed()
    }

    private fun startDownload(image: ImageMedia) {
        // The file name falls back from the asset name to its date, then to its URL.
        val fileName = image.name?.takeIf { it.isNotBlank() } ?:
        image.dateEpoch.takeIf { it > 0 }?.toString() ?:
        image.imageUrl
        val downloadName = toDownloadFileName(fileName)

        // The permission result is passed to enqueueDownload as a Boolean, and errors go to
        // onDownloadError; the subscription is tracked through addDisposable.
        addDisposable(
                RxPermissions(getCurrentActivity())
                        .request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .subscribe({ enqueueDownload(this, image, downloadName, it) },
                                { onDownloadError(this, it) }
                        )
        )
    }

    // Keeps the name a single entry inside the downloads folder.
    private fun toDownloadFileName(name: String): String {
        // For example, "a/b" becomes "a_b", and ".." becomes "_".
        val single = name.replace('/', '_').replace('\\', '_')
        return if (single == "." || single == "..") "_" else single
    }

    fun shareCurrentAsset() {
        val asset1 = getCurrentAsset()
        if (asset1 != null && asset1 is ImageMedia) {
            loadShareImage(asset1)
        }
    }

    private fun loadShareImage(image: ImageMedia) {
        val act = getCurrentActivity()
        // downloadOnly returns Glide's cached file. It is renamed with a .jpg extension in the
        // same folder, so "abc.0" becomes "abc.jpg", and then shared.
        Glide.with(act).downloadOnly().load(image.imageUrl).into(object : CustomTarget<File>() {
            override fun onResourceReady(resource: File, transition: Transition<in File>?) {
                val newName = File(resource.parentFile.path, resource.nameWithoutExtension + ".jpg")
                resource.renameTo(newName)
                ZalveroUtils2.shareImageFile(act, newName)
            }

            override fun onLoadCleared(placeholder: Drawable?) {
            }
        })
    }

    private fun onEntitiesProceeded(entities: List<EntityNode>, e: CompletableObserver) {
        // The total is the size of the incoming entity list, not the number of pages already
        // created.
        totalSlides.set(entities.size)

        updateInfo()
        // Signals completion so the Completable from proceedDataFlowChain finishes.
        e.onComplete()
    }

    companion object {
        fun create(items: List<EntityNode>, selected: EntityNode?): EntityQuery {
            val entity = EntityQuery()
            entity.type = "PHOTOS_SLIDER"
            // indexOf gives -1 when selected is null or not in items.
            entity.setValue("position", items.indexOf(selected))
            // The list is copied into a new mutable list, so the query does not hold the caller's
            // list.
            entity.setEntities(items.toMutableList())

            return entity
        }

        private fun reportError(slider: PhotoSliderFragment, t: Throwable) {
            slider.showThrowable(t)
        }

        private fun onDownloadError(slider: PhotoSliderFragment, t: Throwable) {
            reportError(slider, t)
        }

        private fun enqueueDownload(slider: PhotoSliderFragment, asset: ImageMedia, fileName: String, granted: Boolean) {
            // A denied permission ends the download silently.
            if (!granted) {
                return
            }

            val manager = slider.getCurrentActivity().getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager

            // The parsed URI is asserted non-null. The file goes to the public Downloads folder
            // under fileName, with a notification shown on completion.
            val request = DownloadManager.Request(CommonUtils.parseUri(asset.imageUrl)!!)
                    .setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName)
                    .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)

            manager.enqueue(request)
        }
    }
}
