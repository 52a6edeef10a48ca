/*
 * Serves a prebuilt list of AuthTab items to a view pager. create loads the list through
 * updateItems, and each position's title and fragment are read straight from the tab stored there.
 */
package biz.i20.campuzcore.auth.tabs

import android.content.Context
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import biz.i20.campuzcore.paging.ListPagerAdapter

class AuthPagerAdapter(private val ctx: Context, fragmentManager: FragmentManager) : ListPagerAdapter<AuthTab>(fragmentManager) {

    companion object {
        /**
         * Создать экземпляр адаптера для работы с вкладками авторизации
         */
        fun create(activity: AppCompatActivity, authTypes: List<AuthTab>): AuthPagerAdapter {
            // The activity's support fragment manager hosts the tab fragments.
            val fm = activity.supportFragmentManager
            val adapter = AuthPagerAdapter(activity, fm)
            adapter.updateItems(authTypes)
            return adapter
        }
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return getModel(position).title
    }

    override fun getItem(position: Int): Fragment {
        // Returns the fragment instance held by the tab rather than building a new one for each
        // call.
        return getModel(position).fragment
    }

}
