/*
 * Hosts the image-post composer as a dialog. newInstance stores the channel id and an optional
 * starting image file in the arguments. onCreate reads them back and builds the presenter, and
 * onCreateView takes the presenter's view holder as the dialog's view. A sent post goes to
 * postSentListener before the dialog dismisses itself. The presenter is destroyed together with
 * the view.
 */
package biz.i20.campuzcore.channel.post.image

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import biz.i20.campuzcore.R.style as StyleIds
import biz.i20.data.database.channel.model.Post
import java.io.File

class ImagePostDialog : DialogFragment() {

    /**
     * Not stored in the arguments bundle, so a fragment rebuilt from saved state holds this
     * default no-op.
     */
    var postSentListener: (Post) -> Unit = {}

    companion object Factory {
        fun newInstance(
                channelId: Int,
                onPostSentListener:  (Post) -> Unit,
                file: File?
        ): ImagePostDialog {
            return ImagePostDialog().apply {
                postSentListener = onPostSentListener
                arguments = Bundle().apply {
                    putInt("EXTRA_CHANNEL_ID", channelId)
                    file?.let {
                        putSerializable("EXTRA_INITIAL_IMAGE_FILE", it)
                    }
                }
            }
        }
    }

    private lateinit var module: ImagePostPresenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val activity = requireActivity() as AppCompatActivity
        // getInt returns 0 for an absent key, so a missing id and an id of zero or below both end
        // in this exception.
        val channelId = arguments?.getInt("EXTRA_CHANNEL_ID")?.takeIf { it > 0 }
                ?: throw RuntimeException("ChannelId not provided")

        // An absent key or a value that is not a File gives null, and the dialog then opens with
        // no preset image.
        val initialFile = arguments?.getSerializable("EXTRA_INITIAL_IMAGE_FILE") as? File

        module = ImagePostPresenter(activity, channelId, initialFile) { post ->
            postSentListener(post)
            this.dismiss()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {

        // The close control only dismisses; postSentListener is never called on this path.
        val holder =  module.createView(requireContext(), container)
        holder.closeCallback = { dismiss() }

        return holder.getRootView()
    }

    override fun getTheme(): Int = StyleIds.FeedImagePosterDialogTheme

    override fun onDestroyView() {
        super.onDestroyView()
        module.onDestroy()
    }
}
