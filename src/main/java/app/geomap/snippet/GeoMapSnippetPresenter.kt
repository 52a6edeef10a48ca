/*
 * Keeps the latest snippet info and a lazily created view, and wires the view's clicks back to the
 * callbacks given at construction.
 */
package app.geomap.snippet

import android.content.Context
import android.view.ViewGroup
import geomap.model.PhoneNumber

class GeoMapSnippetPresenter(private val onClick: (GeoMapSnippetInfo) -> Unit,
                             val onPhoneClick: (PhoneNumber) -> Unit) {
    private var info: GeoMapSnippetInfo? = null

    var view: GeoMapSnippetView? = null


    fun bind(info: GeoMapSnippetInfo) {
        this.info = info
        this.view?.bind(info)
    }

    private fun onClick() {
        // Throws if the snippet is clicked before bind has stored any info.
        val info = this.info ?: throw RuntimeException("Clicked on snippet without info")
        onClick.invoke(info)
    }

    fun createView(ctx: Context, parent: ViewGroup?): GeoMapSnippetView {
        // Reuses an existing view; a newly created one is not filled with the stored info until
        // the next bind call.
        return view ?:
        GeoMapSnippetView.create(ctx, parent).also {
            it.onClick = { handleSnippetClick(this) }
            it.onPhoneClick = { onPhoneClick(it) }
            view = it
        }
    }

    companion object {
        private fun handleSnippetClick(self: GeoMapSnippetPresenter) {
            self.onClick()
        }
    }
}
