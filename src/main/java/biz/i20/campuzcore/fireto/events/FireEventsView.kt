/*
 * Turns a list of entity nodes into pages of a view pager with a tab strip. Each entity names a
 * playlist by id or by category path, and FirePagesAdapter builds one tab per page.
 */
package biz.i20.campuzcore.fireto.events

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.ViewPager
import biz.i20.campuzcore.R
import biz.i20.campuzcore.comments.compose.BaseListPresenter
import biz.i20.campuzcore.component.BaseComponent
import biz.i20.data.database.entity.DataObject
import biz.i20.data.database.entity.EntityNode
import com.google.android.material.tabs.TabLayout
import io.reactivex.Completable
import app.view.setVisibleOrGone

class FireEventsView(obj: DataObject<*, *>, parent : BaseComponent?) : BaseListPresenter(obj, parent) {

    companion object {}

    override fun createView(ctx: Context, group: ViewGroup?): View {
        return LayoutInflater.from(ctx).inflate(R.layout.component_fireto_events, group, false)
    }

    /**
     * An entity with a playlist key becomes an id page; otherwise its category, with one leading
     * slash removed (for example "/news" becomes "news"), becomes a url page, and its name becomes
     * the tab title.
     */
    override fun proceedDataFlowChain(entities: List<EntityNode>): Completable {
        val firePages = entities.map {
            val title = it.getString("name")
            if (it.hasKey("playlist"))
                PlaylistIdPage(it.getInt("playlist"), title)
            else
                PlaylistUrlPage(it.getString("category").removePrefix("/"), title)
        }
        val adapter = FirePagesAdapter.create(firePages, activity.supportFragmentManager)

        // Throws if called before the view exists.
        val root = rootView!!
        root.findViewById<ViewPager>(R.id.pager).adapter = adapter
        root.findViewById<TabLayout>(R.id.tabs).setupWithViewPager(root.findViewById(R.id.pager))

        // With a single page the tab strip is gone, and only the pager shows.
        root.findViewById<TabLayout>(R.id.tabs) setVisibleOrGone (firePages.size > 1)

        return super.proceedDataFlowChain(entities)
    }


}
