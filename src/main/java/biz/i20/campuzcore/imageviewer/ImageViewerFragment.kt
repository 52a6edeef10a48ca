/*
 * Shows one pager page for a single serialized image source passed in the arguments. The source is
 * parsed and wrapped in a PageViewHolder in onCreate, so the holder exists before onCreateView
 * inflates its layout. Loading begins in onViewCreated, once the binding that the load callbacks
 * write to is in place.
 */
package biz.i20.campuzcore.imageviewer

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import biz.i20.campuzcore.image.source.SourceParser

class ImageViewerFragment : Fragment() {

    companion object {
        fun newInstance(serializedIdh: String): ImageViewerFragment {
            val frag = ImageViewerFragment()

            val args = Bundle()
            args.putString("EXTRA_DATA_HOLDER", serializedIdh)
            frag.arguments = args
            return frag
        }
    }

    private lateinit var vm: PageViewHolder


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A missing argument parses the empty string instead of passing null. If the parser yields
        // no source, the holder gets no request and the page never loads.
        val idh = SourceParser.parse(arguments?.getString("EXTRA_DATA_HOLDER") ?: "")
        vm = PageViewHolder(activity!!, idh)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return vm.createView(activity!!, container)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        vm.loadImage()
    }
}
