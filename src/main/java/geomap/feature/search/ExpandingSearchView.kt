/*
 * A search bar that grows out of a floating search button into an input card with a circular
 * reveal, and shrinks back into it when closed. The search button and the close icon go through
 * openSearch and closeSearch, which start the animation and show or hide the keyboard. Each text
 * change is passed to the replaceable onQueryChanged callback. The companion inflates the layout
 * and binds the four child views by id from the given root.
 */
package geomap.feature.search

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView

import androidx.cardview.widget.CardView

import com.google.android.material.floatingactionbutton.FloatingActionButton

import app.modules.geomap.R
import app.ui.base.BaseScreen
import app.ui.base.ViewHolderFactory
import ui.viewext.FabHelper as KeyboardHelper
import ui.viewext.ViewAnimator

class ExpandingSearchView(
        root: View,
        private val searchButton: FloatingActionButton,
        val searchContainer: ViewGroup,
        private val searchInput: EditText,
        private val closeButton: ImageView
) : BaseScreen(root) {
    private var expanded: Boolean = false

    init {
        searchButton.setOnClickListener(this::onSearchClick)

        closeButton.setOnClickListener(this::onCloseClick)
        searchInput.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // The CharSequence here is the whole current text, not just the changed part, so
                // the callback always sees the full query.
                onQueryChanged(s)
            }
        })
    }

    private fun openSearch() {
        startExpand()
        KeyboardHelper.focusWithKeyboardDelayed(searchInput, 100L)
    }

    private fun closeSearch() {
        startCollapse()
        KeyboardHelper.hideKeyboard(itemView)
    }

    private fun onCloseClick(view: View) {
        closeSearch()
    }

    private fun onSearchClick(view: View) {
        openSearch()
    }

    /**
     * The default does nothing, so text typed before a handler is assigned is not delivered;
     * SearchPresenter replaces this in bind.
     */
    var onQueryChanged : (CharSequence?) -> Unit = { }

    fun startExpand() {
        // The animation is posted rather than run now, so it runs on a later pass of the message
        // queue. The flag changes at once, and if itemView is null the flag still changes but
        // nothing animates.
        itemView?.post(this::runExpandAnimation)
        expanded = true
    }

    fun startCollapse() {
        itemView?.post(this::runCollapseAnimation)
        expanded = false
    }


    // The circle is centred horizontally on the search button at the container's right end
    private fun runExpandAnimation() {
        val resources = context.resources
        val size = resources.getDimensionPixelSize(R.dimen.component_map_search_vew_custom_fab_size)
        // Example: a 56 px button in a 400 px wide container gives a centre x of 1 - 28/400 =
        // 0.93, and y 0.5 is the vertical middle. size / 2 is integer division, so an odd size
        // rounds down.
        ViewAnimator.revealCircular(searchContainer, 1 - (size / 2).toFloat() / searchContainer.measuredWidth, .5f)
    }

    private fun runCollapseAnimation() {
        val resources = context.resources
        val size = resources.getDimensionPixelSize(R.dimen.component_map_search_vew_custom_fab_size)
        // It uses the same centre as the expansion, so the card shrinks back into the button.
        ViewAnimator.hideCircular(searchContainer, 1 - (size / 2).toFloat() / searchContainer.measuredWidth, .5f)
    }

    companion object : ViewHolderFactory<ExpandingSearchView>() {
        override fun inflate(ctx: Context, group: ViewGroup?): View = LayoutInflater.from(ctx)
                .inflate(R.layout.view_expanding_search, group, false)

        override fun bind(root: View): ExpandingSearchView {
            val searchBtn = root.findViewById<FloatingActionButton>(R.id.search_btn)
            // The container is found as a CardView but is stored only as a ViewGroup.
            val container = root.findViewById<CardView>(R.id.search_container)
            val input = root.findViewById<EditText>(R.id.search_input)
            val closeButton = root.findViewById<ImageView>(R.id.close)

            return ExpandingSearchView(root, searchBtn, container, input, closeButton)
        }
    }
}
