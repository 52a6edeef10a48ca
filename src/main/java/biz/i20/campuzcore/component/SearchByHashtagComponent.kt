/*
 * Shows a hashtag search screen whose layout is inflated with data binding and given this
 * component as its binding variable. Creating the view starts a fetch of the most popular
 * hashtags, which are prefixed with '#' and listed under a title row. Typed text or a tapped
 * hashtag becomes a named action that opens search results. Three BooleanField flags drive the
 * progress, error and list visibility, and the binding methods need createView to have run first.
 */
package biz.i20.campuzcore.component

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.databinding.DataBindingUtil

import biz.i20.campuzcore.R
import biz.i20.campuzcore.action.ActionFactory
import biz.i20.campuzcore.observable.BooleanField
import biz.i20.campuzcore.core.items.BaseItem
import biz.i20.campuzcore.databinding.SearchByHashtagBinding
import biz.i20.campuzcore.model.Hashtag
import biz.i20.campuzcore.network.ProtobrainApiManager
import biz.i20.campuzcore.network.response.ListResponse
import biz.i20.campuzcore.paging.appContext
import biz.i20.campuzcore.ui.items.search.hashtag.HashtagItem
import biz.i20.campuzcore.ui.items.title.TitleItem
import biz.i20.data.database.entity.DataObject
import biz.i20.data.database.entity.EntityQuery
import biz.i20.data.database.entity.Screen

import com.mikepenz.fastadapter.FastAdapter
import com.mikepenz.fastadapter.adapters.ItemAdapter
import com.mikepenz.fastadapter.diff.FastAdapterDiffUtil

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers

import timber.log.Timber

import java.net.UnknownHostException

class SearchByHashtagComponent(obj: DataObject<*,*>, parent: BaseComponent?) : BaseObjectComponent(obj, parent) {
    companion object {

        /**
         * Builds a Screen named "content" whose "content" region gets a single query of type
         * "search_by_hashtags"; if findRegion returns null, the screen comes back without that
         * query.
         */
        fun createSearchContent(): Screen {
            val screen = Screen("content")
            screen.setValue("name", appContext().getString(R.string.search_by_hashtags_title))
            screen.findRegion("content")?.addComponents(listOf(EntityQuery().also { it.type = "search_by_hashtags" }))
            return screen
        }
    }


    /**
     * Assigned only in createView; clearSearchText and searchHashtagText throw
     * UninitializedPropertyAccessException if called before it.
     */
    private lateinit var binding: SearchByHashtagBinding

    var fullscreenProgressVisible = BooleanField()
        private set

    var showConnectionErrorMessage = BooleanField()
        private set

    var showHashtags = BooleanField()
        private set

    /**
     * The title adapter is registered first in the FastAdapter, so the title row sits above all
     * hashtag rows.
     */
    private val titleAdapter = ItemAdapter<TitleItem>()
    private val adapter = ItemAdapter<HashtagItem>()


    fun clearSearchText() {
        binding.searchText.setText("")
    }

    fun searchHashtagText() {
        openSearchResults(binding.searchText.text.toString())
    }


    /**
     * Loading hides any earlier connection error and shows the list area. The load clears the
     * fullscreen progress whether it succeeds or fails.
     */
    fun loadMostPopularHashtags() {
        fullscreenProgressVisible.set(true)
        // The list area is made visible and any old error hidden before the request is even sent.
        setLoading(true)

        // Each response is flattened into single hashtags so every one can be prefixed, then
        // collected back into one list. The observer switches to the main thread before the
        // adapters and fields are touched, and doOnSuccess hides the progress before the results
        // are shown.
        val disposable = ProtobrainApiManager.getCurrent().getMostPopularHashtags()
                .map(extractHashtagList(ListResponse<Hashtag>::data))
                .flatMapObservable(toHashtagObservable())
                .doOnNext { prefixHashtag(it) }
                .toList()
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSuccess { hideProgress() }
                .subscribe({ showHashtagResults(it) }, { handleLoadError(it) })


        addToComposite(disposable)
    }

    override fun createView(ctx: Context, group: ViewGroup?): View {
        binding = DataBindingUtil.inflate(LayoutInflater.from(ctx), R.layout.component_search_by_hashtag, group, false)

        binding.component = this

        val fastAdapter: FastAdapter<BaseItem<*, *>> = FastAdapter.with(listOf(titleAdapter, adapter))


        // Any click is reported as handled by returning true, including clicks on the title row,
        // which do nothing.
        fastAdapter.onClickListener = { _, _, item, _ ->
            when (item) {
                is HashtagItem -> onHashtagItemSelected(item)
            }
            true
        }

        binding.recyclerView.adapter = fastAdapter

        // A fresh load runs every time the view is created.
        loadMostPopularHashtags()

        return binding.root
    }

    private fun onHashtagItemSelected(item: HashtagItem) {
        openSearchResults(item.hashtag.tag)
    }

    /**
     * Wraps the mapper in a lambda; with ListResponse::data it yields the response's data list.
     */
    private fun extractHashtagList(mapper: (ListResponse<Hashtag>) -> List<Hashtag>) =
            { d: ListResponse<Hashtag> -> mapper(d) }

    private fun toHashtagObservable() =
            { list: List<Hashtag> -> Observable.fromIterable(list) }

    private fun prefixHashtag(hashtag: Hashtag) {
        // Mutates the Hashtag in place, so "campus" becomes "#campus" while "#campus" stays
        // unchanged.
        if (hashtag.tag[0] != '#') {
            hashtag.tag = "#${hashtag.tag}"
        }
    }

    private fun hideProgress() {
        fullscreenProgressVisible.set(false)
    }

    private fun showHashtagResults(list: List<Hashtag>) {
        // An empty result clears both adapters, so no title shows above an empty list, yet the
        // list area is still marked visible.
        if (list.isEmpty()) {
            titleAdapter.clear()
            adapter.clear()
        } else {
            // Diff-based assignment updates only the rows that changed between loads.
            FastAdapterDiffUtil[titleAdapter] = listOf(TitleItem(getStringRes(R.string.most_popular)))
            FastAdapterDiffUtil[adapter] = list.map(::HashtagItem)
        }

        showHashtags.set(true)
    }

    private fun handleLoadError(e: Throwable) {
        Timber.e(e)
        hideProgress()
        // Only UnknownHostException brings up the connection message; any other error is just
        // logged, and the list area stays as setLoading left it.
        if (e is UnknownHostException) {
            setConnectionError(true)
        }
    }

    private fun openSearchResults(s: String) {
        // The given text, whether typed or a tag, is turned into a named action and launched
        // through launchPick.
        launchPick(ActionFactory.shared.replaceNamedAction(s))
    }

    // Showing the connection error hides the hashtag list
    private fun setConnectionError(z: Boolean) {
        // Passing false only clears the error flag and does not show the list again.
        if (z) showHashtags.set(false)
        showConnectionErrorMessage.set(z)
    }

    // Showing the hashtag list hides the connection error
    private fun setLoading(z: Boolean) {
        if (z) showConnectionErrorMessage.set(false)
        showHashtags.set(z)
    }
}
