package biz.i20.campuzcore.paging

import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

// behavior 1: only the current fragment is resumed
abstract class ListPagerAdapter<Model>(
    fm: FragmentManager
):FragmentStatePagerAdapter(fm, 1){

    @set:JvmName("assignItems")
    var items :List<Model> = ArrayList()
        private set

    override fun getCount()= items.size

    fun setItems(list: List<Model>) {
        // The list is kept as passed, not copied.
        items = list
        notifyDataSetChanged()
    }


    override fun getItemPosition(obj: Any): Int {
        // Returning POSITION_NONE for every page makes the pager drop and rebuild all pages on
        // each setItems.
        return POSITION_NONE
    }

    /**
     * A position outside 0 until count throws.
     */
    protected fun getListItem(position: Int) :Model{
        return items[position]
    }

}
