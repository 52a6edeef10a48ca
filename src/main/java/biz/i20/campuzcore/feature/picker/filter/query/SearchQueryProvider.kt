/*
 * Turns typing in a SearchView into a stream of lowercase queries, after setting the view's hint
 * from the given text or else the default search string.
 */
package biz.i20.campuzcore.feature.picker.filter.query

import android.view.View
import androidx.appcompat.widget.SearchView
import biz.i20.campuzcore.R.string as StringRes
import biz.i20.campuzcore.R.id as ViewIds
import com.jakewharton.rxbinding3.appcompat.queryTextChanges
import io.reactivex.Observable
import java.util.concurrent.TimeUnit

class SearchQueryProvider(private val query: String? = null) {

    fun observeQuery(v: View): Observable<String> {
        // The view must contain a SearchView with the search id; otherwise findViewById yields
        // null and the next line fails.
        val view = v.findViewById<SearchView>(ViewIds.search)
        view.queryHint = query ?: view.context.getString(StringRes.search)
        // Text is emitted only after 300 ms with no further change, and queryTextChanges also
        // emits the current text when subscribed.
        return view.queryTextChanges()
            .debounce(300, TimeUnit.MILLISECONDS)
            .map { it.toString() }
            .map(String::toLowerCase)
    }
}
