/*
 * Builds one plain text line per related "document" entity from the data store; hasContent is true
 * only when there is at least one.
 */
package biz.i20.campuzcore.partials

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import biz.i20.campuzcore.component.BaseObjectComponent
import biz.i20.campuzcore.util.ZalveroUtils2
import biz.i20.campuzcore.list.ListContainer

/**
 * The documents attached to the component's entity, one line each, opening the document on click.
 */
class ExtraSection(parent: BaseObjectComponent) : ListContainer(parent) {

    /**
     * A getter, so hasContent and buildItems each query the data store again rather than sharing
     * one list.
     */
    private val documents get() = dataStore.relatedOfType("document")

    override fun hasContent(): Boolean = documents.isNotEmpty()

    override fun buildItems(ctx: Context, group: ViewGroup): List<View> =
        documents.map { document ->
            TextView(ctx).apply {
                text = document.getString("name")
                // The url is read when the line is tapped, not when it is built.
                setOnClickListener { ZalveroUtils2.openWebUrl(getActivity(), document.getString("url")) }
            }
        }
}
