/*
 * Abstract list section for the user's accessible items. createView inflates the layout, binds
 * itself as presenter and subscribes to the user-info stream. Each emission asks the subclass for
 * ids, loads the matching "program" models and diffs them into the adapter behind the
 * RecyclerView. Subclasses supply only the ids and the title and subtitle resources.
 */
package biz.i20.campuzcore.access.section

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import app.access.EntityRepository
import app.subscription.addTo
import biz.i20.data.ng.model.server.UserInfoResponse.UserInfo
import biz.i20.campuzcore.R.layout as LayoutIds
import biz.i20.campuzcore.accesses.UserInfoRepository
import biz.i20.campuzcore.adapters.access.AccessListItem
import biz.i20.campuzcore.component.BaseComponent
import biz.i20.campuzcore.component.BaseObjectComponent
import biz.i20.campuzcore.databinding.ComponentAccessSectionBinding
import biz.i20.campuzcore.observable.BooleanField
import biz.i20.campuzcore.observable.ObservableField
import biz.i20.campuzcore.observable.timesAssign
import biz.i20.campuzcore.util.ErrorHandler
import io.reactivex.android.schedulers.AndroidSchedulers
import biz.i20.data.database.entity.DataObject
import com.mikepenz.fastadapter.FastAdapter
import com.mikepenz.fastadapter.adapters.ItemAdapter
import com.mikepenz.fastadapter.diff.FastAdapterDiffUtil

abstract class AccessSection(obj: DataObject<*, *>, parent: BaseComponent?) :
    BaseObjectComponent(obj, parent) {

    private val sectionItems = ItemAdapter<AccessListItem>()
    private lateinit var binding: ComponentAccessSectionBinding

    val titleState = ObservableField<String>()
    val subtitleState = ObservableField<String>()

    val emptyState = BooleanField()
    /**
     * Starts true, so the loading indicator shows until the first user info or the first error
     * arrives; both paths clear it.
     */
    val loadingState = BooleanField(true)

    /**
     * Whatever a subclass returns, the ids are looked up as "program" models.
     */
    abstract fun getSectionIds(info: UserInfo): List<Int>

    abstract val titleRes: Int

    abstract val subtitleRes: Int

    /**
     * An error leaves the current list and the empty flag unchanged and only stops loading.
     */
    private fun onError(err: Throwable) {
        ErrorHandler.report(err)
        hideLoading()
    }

    private fun hideLoading() {
        loadingState *= false
    }

    private fun onUserInfoLoaded(info: UserInfo) {
        val ids = getSectionIds(info)
        val entityRepository = EntityRepository.getStore()

        val entities = entityRepository.findAllModelsByTypeAndIds("program", ids)
        val items = entities.map { AccessListItem(it) }

        // Diffing lets later user-info emissions update only the changed rows.
        FastAdapterDiffUtil.set(sectionItems, items)

        emptyState *= items.isEmpty()

        hideLoading()
    }

    private fun subscribeToUserInfo() =
        UserInfoRepository.observeUserInfo().observeOn(AndroidSchedulers.mainThread()).subscribe(::onUserInfoLoaded, ::onError)

    override fun createView(ctx: Context, parent: ViewGroup?): View {
        binding = DataBindingUtil.inflate(LayoutInflater.from(ctx), LayoutIds.component_access_section, parent, false)
        binding.presenter = this
        // Handlers run on the main thread because they update the adapter and the view-bound
        // fields.
        subscribeToUserInfo().addTo(this)

        titleState *= ctx.getString(titleRes)
        subtitleState *= ctx.getString(subtitleRes)

        binding.recyclerView.adapter = FastAdapter.with(sectionItems)
        return binding.root
    }
}
