/*
 * Feeds the string list into the pager, creating one image fragment per serialized source string
 * at its position.
 */
package biz.i20.campuzcore.imageviewer

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import biz.i20.campuzcore.paging.ListPagerAdapter

class ImagePagerAdapter(fm: FragmentManager) : ListPagerAdapter<String>(fm) {
    override fun getItem(position: Int): Fragment {
        return ImageViewerFragment.newInstance(getModel(position))
    }
}
