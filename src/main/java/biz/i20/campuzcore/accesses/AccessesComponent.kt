/*
 * Builds the accesses screen: a data-bound layout whose tab strip is linked to a ViewPager fed by
 * AccessPagerAdapter, with this component passed as the adapter's parent. Constructing the
 * component also starts a user-info request, and its result reaches subscribers of
 * UserInfoRepository. The companion builds the screen description, a "content" template that hosts
 * an "accessList" child component.
 */
package biz.i20.campuzcore.accesses

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import biz.i20.campuzcore.R
import biz.i20.campuzcore.databinding.AccessesBinding
import biz.i20.campuzcore.component.BaseComponent
import biz.i20.campuzcore.component.BaseObjectComponent
import biz.i20.campuzcore.template.ContentFactory
import biz.i20.data.database.entity.DataObject
import biz.i20.data.database.entity.Screen

class AccessesComponent(obj: DataObject<*, *>, parentComponent: BaseComponent?) : BaseObjectComponent(obj, parentComponent) {

    private lateinit var binding: AccessesBinding

    init {
        // Runs once per instance, before any view exists, so the request may complete before or
        // after the pager is shown.
        UserInfoRepository.fetchUserInfo()
    }

    override fun createView(ctx: Context, group: ViewGroup?): View {
        binding = DataBindingUtil.inflate(
            LayoutInflater.from(ctx),
            R.layout.component_accesses,
            group,
            false
        )

        binding.setComponent(this)

        // The tab strip gets its titles from the adapter's getPageTitle, which holds the course
        // and video labels.
        binding.tabLayout.setupWithViewPager(binding.viewPager)
        binding.viewPager.adapter = AccessPagerAdapter(this)

        return binding.root
    }

    companion object {
        fun buildAccessList(): Screen {
            // The child query is placed into the template's slot named "content", and build's
            // nullable result is asserted non-null.
            val childQuery = ContentFactory()
                .createTypeBuilder("accessList")
                .getComponent()

            return ContentFactory()
                .createTemplate("content")
                .setNameFromResource(R.string.accesses)
                .addComponent(childQuery, "content")
                .build()!!
        }
    }

}
