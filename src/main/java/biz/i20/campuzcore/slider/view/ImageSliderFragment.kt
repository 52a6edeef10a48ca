/*
 * One slider page: it inflates the slide layout, loads the image from the URL in its arguments
 * with Glide, and runs the onClick callback when the page is tapped. Build it through newInstance,
 * which sets both the callback and the URL argument.
 */
package biz.i20.campuzcore.slider.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.Fragment
import biz.i20.campuzcore.R.layout as LayoutIds
import biz.i20.campuzcore.R.id as ViewIds
import com.bumptech.glide.Glide

class ImageSliderFragment : Fragment() {

    /**
     * Does nothing until newInstance replaces it.
     */
    var onClick: () -> Unit = {}

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(LayoutIds.partial_image_slider_slide, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.setOnClickListener(::handleClick)
        // This is null when no arguments were set; the key matches the one newInstance writes.
        val url = arguments?.getString("EXTRA_IMAGE_URL")
        Glide.with(this).load(url).into(view.findViewById<ImageView>(ViewIds.image))
    }

    private fun handleClick(v: View) {
        runOnClick()
    }

    fun runOnClick() {
        onClick()
    }

    companion object Factory {
        fun newInstance(url: String, onClick: () -> Unit): ImageSliderFragment {
            return ImageSliderFragment().apply {
                this.onClick = onClick
                arguments = Bundle().apply { putString("EXTRA_IMAGE_URL", url) }
            }
        }
    }
}
