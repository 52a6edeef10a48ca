/*
 * Groups several child sections into one list container, with one view per child and children that
 * report no content hidden. The create factory first drops empty children, then prunes
 * section-factory parts by their position, and hands the rest to the constructor.
 */
package biz.i20.campuzcore.partials

import android.content.Context
import android.view.View
import android.view.ViewGroup
import app.view.setVisibleOrGone
import biz.i20.campuzcore.component.BaseObjectComponent
import biz.i20.campuzcore.list.ListContainer
import biz.i20.campuzcore.partials.list.layout.ListLayoutFactory
import biz.i20.campuzcore.framework.features.component.partials.section.SectionFactory
class CompositeSection(
    parent: BaseObjectComponent,
    private val parts: List<BaseComponent>,
    layoutFactory: ListLayoutFactory? = null
) : ListContainer(
    parent, layoutFactory
) {

    override fun hasContent(): Boolean {
        return parts.any { it.hasContent() }
    }

    /**
     * Every part gets a root view, even an empty one, so the item views match the parts one to
     * one.
     */
    override fun buildItems(ctx: Context, parent: ViewGroup): List<View> {
        return parts.map {
            val view = it.createRoot(parent)
            view.setVisibleOrGone(it.hasContent())
            view
        }
    }

    companion object FACTORY {

        fun create(
            parent: BaseObjectComponent,
            parts: List<BaseComponent>,
            layoutFactory: ListLayoutFactory? = null
        ) : CompositeSection {
            val nonEmpty = parts.filter {
                it.hasContent()
            }

            // Stays null until the first regular part is kept, so a section factory at the very
            // start is dropped.
            var previousWasSectionFactory : Boolean? = null

            val filteredParts = mutableListOf<BaseComponent>()

            // A section factory is kept only when it directly follows a regular part
            for(part in nonEmpty) {
                // Trace for the non-empty parts [F1, A, F2, F3, B]: F1 is dropped because nothing
                // came before it, A is kept, F2 is kept, F3 is dropped because it follows F2, and
                // B is kept, giving [A, F2, B].
                if(part is SectionFactory) {
                    if(previousWasSectionFactory != null && previousWasSectionFactory == false) {
                        filteredParts += part
                        previousWasSectionFactory = true
                    }
                } else {
                    filteredParts += part
                    previousWasSectionFactory = false
                }
            }

            return CompositeSection(parent,filteredParts, layoutFactory )
        }
    }

}
