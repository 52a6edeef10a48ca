/*
 * Shows a full-screen pager of images and can hand the currently shown image to a share helper as
 * a file. Every factory method converts its input to ImageSource2 objects, and fromHolders stores
 * them as JSON strings in the fragment arguments. Those strings feed the pager adapter, one page
 * each. currentUrl tracks the string for the selected page. loadCurrentImage parses that string
 * back into a source, downloads it as a file, and shares it, or reports an error.
 */
package biz.i20.campuzcore.imageviewer

import android.app.Dialog
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.ViewGroup
import androidx.viewpager.widget.ViewPager
import biz.i20.campuzcore.R
import biz.i20.campuzcore.databinding.ViewFullSizeImageViewerBinding
import biz.i20.campuzcore.image.source.ImageSource2
import biz.i20.campuzcore.image.source.PortraitSource
import biz.i20.campuzcore.image.source.SourceParser
import biz.i20.campuzcore.image.source.UrlSource
import biz.i20.campuzcore.util.ZalveroUtils2
import biz.i20.campuzcore.view.AlertSink
import biz.i20.campuzcore.view.alert.AlertManager
import biz.i20.data.database.`object`.wrapper.media.ImageMedia
import biz.i20.fire_android.ui.base.BaseBindingDialog
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import java.io.File

class FullSizeImageDialog : BaseBindingDialog<ViewFullSizeImageViewerBinding>() {

    companion object Factory {
        fun fromResId(resId: Int): FullSizeImageDialog {
            return fromHolders(listOf(PortraitSource(resId)))
        }

        fun fromUrl(url: String): FullSizeImageDialog {
            return fromUrls(listOf(url))
        }

        fun fromAsset(asset: ImageMedia): FullSizeImageDialog {
            return fromUrls(listOf(asset.imageUrl))
        }

        /**
         * indexOf returns -1 when initialImage is not in the list. The pager then opens on its
         * first page, while currentUrl stays null until the user changes page.
         */
        fun fromAssetAt(assetImages: List<ImageMedia>, initialImage: ImageMedia): FullSizeImageDialog {
            return fromAssets(assetImages, assetImages.indexOf(initialImage))
        }

        fun fromAssets(assetImages: List<ImageMedia>, initialPage: Int): FullSizeImageDialog {
            return fromUrls(assetImages.map { it.imageUrl }, initialPage)
        }

        fun fromUrls(urls: List<String>, initialPage: Int = 0): FullSizeImageDialog {
            return fromHolders(urls.map { UrlSource(it) }, initialPage)
        }

        /**
         * This is the single path that writes the arguments, so the keys used here must match the
         * lazy readers below.
         */
        fun fromHolders(holders: List<ImageSource2>, initialPage: Int = 0): FullSizeImageDialog {
            val frag = FullSizeImageDialog()
            val args = Bundle()
            args.putStringArrayList("EXTRA_IMAGE_DATA_HOLDERS", ArrayList(holders.map { it.toJson() }))
            args.putInt("EXTRA_INITIAL_PAGE", initialPage)
            frag.arguments = args

            return frag
        }
    }

    /**
     * Despite the name, these are the serialized ImageSource2 JSON strings from fromHolders, not
     * plain URLs. A missing argument gives an empty list and a pager with no pages.
     */
    private val imageUrls: List<String> by lazy {
        arguments?.getStringArrayList("EXTRA_IMAGE_DATA_HOLDERS") ?: listOf<String>()
    }

    private val initialPage: Int by lazy {
        // Bundle.getInt returns 0 for a missing key, so the default is the first page either way.
        arguments?.getInt("EXTRA_INITIAL_PAGE") ?: 0
    }
    private var currentUrl: String? = null

    override val layoutId: Int = R.layout.view_full_size_image_viewer

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set in onCreate so the first page has a value before any page-change event. An index
        // outside the list yields null.
        currentUrl = imageUrls.getOrNull(initialPage)
    }

    override fun setupViews(savedInstanceState: Bundle?) {
        // Exposes the dialog to the layout's binding expressions.
        binding.dialog = this
        val adapter = ImagePagerAdapter(childFragmentManager)
        binding.images.adapter = adapter
        adapter.updateItems(imageUrls)
        // Set before the listener is added, so this initial selection does not go through
        // onPageSelected. That is why onCreate seeds currentUrl.
        binding.images.currentItem = initialPage
        binding.images.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            override fun onPageSelected(position: Int) {
                // Keeps currentUrl in step with the visible page, which is the image
                // loadCurrentImage will fetch.
                currentUrl = imageUrls.getOrNull(position)
            }
        })
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dlg = super.onCreateDialog(savedInstanceState)

        // Fills the screen width while the height follows the content.
        dlg.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)

        return dlg
    }

    fun loadCurrentImage() {
        // Does nothing if no page is selected, if the string does not parse, or if the source
        // returns no file request.
        currentUrl?.let { url ->
            SourceParser.parse(url)?.let { source ->
                val request = source.loadFile(activity!!)

                request?.into(ImageLoadTarget())
            }
        }
    }


    private inner class ImageLoadTarget : CustomTarget<File>() {
        override fun onLoadCleared(placeholder: Drawable?) {

        }

        override fun onResourceReady(resource: File, transition: Transition<in File>?) {
            // Runs only after Glide has produced a local file. `activity!!` throws if the dialog
            // has been detached by then.
            ZalveroUtils2.instance.shareImageFile(activity!!, resource)
        }

        override fun onLoadFailed(errorDrawable: Drawable?) {
            super.onLoadFailed(errorDrawable)
            AlertSink.ErrorReporter.report(AlertManager.instance, R.string.unknown_error)
        }
    }
}
