/*
 * Turns each image media in the list into one slider page fragment that loads its URL and passes
 * that same item back to onAssetClick when the page is tapped.
 */
package biz.i20.campuzcore.slider.view

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import biz.i20.campuzcore.paging.ListPagerAdapter
import biz.i20.data.database.`object`.wrapper.media.ImageMedia as AssetImage

class ImagePagerAdapter(fm: FragmentManager, val onAssetClick: (AssetImage) -> Unit) :
    ListPagerAdapter<AssetImage>(fm) {

    override fun getItem(i: Int): Fragment {
        val s = getModel(i)
        return ImageSliderFragment.newInstance(s.imageUrl){ onAssetClick(s) }
    }
}
