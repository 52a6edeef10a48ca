/*
 * Drives an expanding search card. bind must be called first, because every other method uses the
 * lateinit binding. Expand and collapse post circular reveal and hide animations to the card, so
 * the animations start after layout. searchVisible, however, records the requested state at once.
 * Typed text is exposed as a debounced, lowercased stream. onResume opens and focuses the bar only
 * when autoFocus was set.
 */
package biz.i20.campuzcore.geomap

import android.view.View
import biz.i20.campuzcore.R
import biz.i20.campuzcore.databinding.ExpandingSearchBinding
import biz.i20.campuzcore.paging.contextOf
import com.google.android.material.card.MaterialCardView
import com.jakewharton.rxbinding3.widget.textChanges
import io.reactivex.Observable
import ui.viewext.FabHelper
import ui.viewext.ViewAnimator
import java.util.concurrent.TimeUnit

class SearchBarController(private val autoFocus: Boolean) {

    private lateinit var binding: ExpandingSearchBinding

    /**
     * The integer pixel size is halved with integer division before it is divided by the measured
     * width. For example, a 56 px fab on a 280 px card gives 1 - 28/280 = 0.9.
     */
    private fun computeCollapseRatio() =
        1 - binding.contextOf().resources
            .getDimensionPixelSize(R.dimen.component_map_search_vew_custom_fab_size) / 2 /
                binding.searchContainer.measuredWidth.toFloat()

    private fun expand(searchView: ExpandingSearchBinding) {
        val root: MaterialCardView = searchView.searchContainer
        root.apply {
            post {
                ViewAnimator.revealCircular(this, computeCollapseRatio(), 0.5f)
            }
        }
        searchVisible = true
    }

    private fun collapse(searchView: ExpandingSearchBinding) {
        val root: MaterialCardView = searchView.searchContainer
        root.apply {
            post {
                ViewAnimator.hideCircular(
                    this,
                    computeCollapseRatio(),
                    0.5f
                )
            }
        }
        searchVisible = false

    }

    fun expandAndFocus() {
        expand(binding)
        FabHelper.focusWithKeyboardDelayed(binding.searchInput, 0L)
    }

    fun expandAndFocusDelayed() {
        expand(binding)
        FabHelper.focusWithKeyboardDelayed(binding.searchInput, 100L)
    }

    fun collapseAndHideKeyboard() {
        collapse(binding)
        binding.searchInput.clearFocus()
        FabHelper.hideKeyboard(binding.root)
    }

    var searchVisible: Boolean = false
        private set

    fun hide() {
        collapseAndHideKeyboard()
    }

    fun bind(searchBarBinding: ExpandingSearchBinding) {
        this.binding = searchBarBinding
        searchBarBinding.setController(this)

        binding.root.visibility = View.VISIBLE
    }

    /**
     * Emits text only after 300 ms with no further change, then converts it to a String and
     * lowercases it.
     */
    fun textChanges(): Observable<String> =
        binding.searchInput
            .textChanges()
            .debounce(300, TimeUnit.MILLISECONDS)
            .map(CharSequence::toString)
            .map(LowerCaseMapper)

    fun onResume() {
        if (autoFocus) expandAndFocus()
    }
}
