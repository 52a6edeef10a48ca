/*
 * Shows an expandable search bar driven by a SearchBarController and turns every text change into
 * a search on the output context's filter set. createView inflates the layout and binds the
 * controller to it. onBindView then resumes the controller and subscribes to its text changes.
 */
package biz.i20.campuzcore.search.ui

import android.content.Context
import android.view.View
import android.view.ViewGroup

import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding

import biz.i20.campuzcore.R.layout as LayoutIds
import biz.i20.campuzcore.databinding.ExpandingSearchBinding
import biz.i20.campuzcore.paging.inflater
import biz.i20.campuzcore.view.alert.error
import biz.i20.campuzcore.component.BaseComponent
import biz.i20.campuzcore.component.BaseEntityPage
import biz.i20.campuzcore.geomap.SearchBarController
import biz.i20.data.database.entity.DataObject
import biz.i20.data.database.entity.EntityQuery

import io.reactivex.android.schedulers.AndroidSchedulers

class ExpandingSearchComponent(obj: DataObject<*, *>, parentComponent: BaseComponent?) : BaseEntityPage(obj, parentComponent) {


    private val searchVm = SearchBarController(false)
    private lateinit var binding: ExpandingSearchBinding


    private fun postSearchEvent(s: CharSequence){
        val filterSet = fetchOutputContext().filterSet
        // A minimum length of 0 lets every text, including an empty one, reach the filter set
        // before it is published.
        filterSet.searchTextWithMinLength(s.toString(), 0)
        filterSet.publish()
    }

    /**
     * While the search is visible, collapses it and hides the keyboard, answering true without
     * consulting the superclass.
     */
    override fun hasBlockingChild(): Boolean {
        if(searchVm.searchVisible){
            searchVm.collapseAndHideKeyboard()
            return true
        }
        return super.hasBlockingChild()
    }

    override fun createView(ctx: Context, parent: ViewGroup?): View {
        binding = DataBindingUtil.inflate<ViewDataBinding>(ctx.inflater, LayoutIds.expanding_search_view, parent, false) as ExpandingSearchBinding
        searchVm.bind(binding)
        return binding.root
    }

    override fun onBindView(v: View) {
        super.onBindView(v)
        searchVm.onResume()

        // A new subscription is created and tracked on each bind; texts are handled on the main
        // thread and errors go to error.
        val subscription = searchVm.textChanges()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ postSearchEvent(it) }, ::error)

        subscription.track()

    }

    companion object Factory {
        fun create(parentComponent: BaseComponent?) = ExpandingSearchComponent(createSearchModel(), parentComponent)

        /**
         * create builds its model here, an EntityQuery whose type is "searchBar2".
         */
        fun createSearchModel() = EntityQuery().apply {
            type = "searchBar2"
        }
    }

}
