/*
 * Shows a pager of poll results for one section, identified by the section type and id read from
 * the object. The collection model loads the polls once, parses each into an entity node, and
 * passes the list through PollListComponent.getVotedPollsList. It then copies each node id into a
 * pollId value before the list reaches the pager adapter. The binding is inflated first and its
 * pager gets the adapter, and binding the view then sets the top bar title.
 */
package biz.i20.campuzcore.poll

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.viewpager.widget.ViewPager
import biz.i20.campuzcore.R
import biz.i20.campuzcore.attach.menu.response.PollListResponse
import biz.i20.campuzcore.collection.merge.EntityGenerator
import biz.i20.campuzcore.collection.model.CollectionDataModel
import biz.i20.campuzcore.collection.model.CollectionModel
import biz.i20.campuzcore.component.BaseComponent
import biz.i20.campuzcore.databinding.PollResultsSliderBinding
import biz.i20.campuzcore.network.ZalveroApiManager
import biz.i20.campuzcore.paging.inflater
import biz.i20.campuzcore.paging.mapErrorsToNetworkException
import biz.i20.campuzcore.parser.ZalveroNgWrapper
import biz.i20.campuzcore.polls.list.PollListComponent
import biz.i20.campuzcore.slider.view.PagerComponent
import biz.i20.data.database.entity.DataObject
import biz.i20.data.database.entity.EntityNode as EntityObject

class PollResultsSliderComponent(obj: DataObject<*, *>, parent: BaseComponent?) : PagerComponent(obj, parent) {
    private val entityType = obj.getString("PARAM_SECTION_TYPE")
    private val entityId = obj.getInt("PARAM_SECTION_ID")

    private lateinit var binding: PollResultsSliderBinding

    override fun createModelFlow(): CollectionModel {
        return CollectionDataModel.FACTORY.create(this,
            generator = object : EntityGenerator {
                // One-shot: the list is loaded once rather than paged (no next page).
                override fun hasNextPage(): Boolean = false

                // One request fetches the whole list. Network errors are mapped to a network
                // exception before parsing, and the id copy runs only on success.
                override fun loadPage(params: Unit) =
                    ZalveroApiManager.current().loadPollsListForEntity(
                        entityType,
                        entityId
                    ).mapErrorsToNetworkException().map { parsePolls(it) }
                        .map(PollListComponent.Companion::getVotedPollsList)
                        .doOnSuccess { assignPollIds(it) }.toObservable()

                // Writes each node's own id into its pollId value.
                private fun assignPollIds(list: List<EntityObject>) {
                    list.forEach { it.setValue("pollId", it.id) }
                }

                private fun parsePolls(it: PollListResponse): List<EntityObject> {
                    val polls =
                        ZalveroNgWrapper.current().parseEntitiesOutside(it.polls, "poll")
                    return polls.map { EntityObject(it) }
                }
            })
    }

    override fun getPagerFromBinding(binding: ViewDataBinding): ViewPager {
        // Smart cast: a binding of any other type throws ClassCastException here.
        binding as PollResultsSliderBinding
        binding.pager.adapter = adapter
        return binding.pager
    }

    override fun inflateBinding(context: Context, parent: ViewGroup?): ViewDataBinding {
        binding = DataBindingUtil.inflate(
            context.inflater,
            R.layout.component_votes_result_slider,
            parent,
            false
        )
        return binding
    }

    override fun onBindView(v: View) {
        super.onBindView(v)
        // The title is set only when the top bar exists.
        cache3.topBar?.setTitleRes(R.string.polls_result)
    }
}
