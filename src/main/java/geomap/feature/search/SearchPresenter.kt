/*
 * Connects the search view to a PlaceSearcher: on bind it may expand the view, then passes each
 * trimmed query to both the searcher and queryListener.
 */
package geomap.feature.search

import app.ui.base.BaseController

class SearchPresenter(private val autoExpand: Boolean) : BaseController<ExpandingSearchView>(ExpandingSearchView) {
    val searcher = PlaceSearcher()

    override fun bind(view: ExpandingSearchView) {
        super.bind(view)
        if (autoExpand) {
            view.startExpand()
        }
        view.onQueryChanged = this::onSearchQueryChanged
    }

    private fun onSearchQueryChanged(query: CharSequence?) {
        // Null text becomes "", and " cafe " becomes "cafe".
        val queryText = query?.toString()?.trim() ?: ""
        searcher.setQuery(queryText)
        queryListener(queryText)
    }

    var queryListener: (String) -> Unit = { }

}
