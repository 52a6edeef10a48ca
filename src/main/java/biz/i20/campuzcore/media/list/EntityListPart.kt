/*
 * Embeds a full entity list component inside a content part and feeds it a chosen set of entities.
 * buildItems creates the component through createModel, sets its grouper and item factory, builds
 * and binds its view, and picks a layout manager. updateEntities then replaces the component's
 * entity list and refreshes it. buildItems must run before any update, because updateEntities
 * reads the lateinit list. Subclasses change the component that is built by overriding
 * createModel.
 */
package biz.i20.campuzcore.media.list

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import biz.i20.campuzcore.component.BaseComponent
import biz.i20.campuzcore.component.factory.ComponentFactory
import biz.i20.campuzcore.component.factory.FullComponentFactory
import biz.i20.campuzcore.component.factory.SimpleComponentFactory
import biz.i20.campuzcore.schedule.section.SectionGrouper
import biz.i20.campuzcore.schedule.section.SingleSectionGrouper
import biz.i20.campuzcore.list.view.EntityListComponent
import biz.i20.campuzcore.list.view.ListWrapItem
import biz.i20.campuzcore.features.content.components.parts.partials.ListPart
import biz.i20.data.database.entity.EntityNode
import biz.i20.data.database.entity.EntityQuery

/**
 * List part that shows the given entities
 * in an embedded list component.
 */
open class EntityListPart(

    private val parentComponent: BaseComponent,
    private val grouper: SectionGrouper = SingleSectionGrouper(),
    private val listViewMode: ComponentFactory = FullComponentFactory()

) : ListPart<List<EntityNode>>() {

    /**
     * Only buildItems sets this. Reading it earlier, as updateEntities does, throws
     * UninitializedPropertyAccessException.
     */
    lateinit var list : EntityListComponent

    open fun createModel(): EntityListComponent {
        // Each call builds a fresh query of type "list", so every buildItems run gets a new
        // component.
        val m = EntityQuery()
        m.setType("list")
        return ListWrapItem(m, parentComponent)
    }

    protected fun getParentComponent() : BaseComponent {
        return parentComponent
    }

    override fun hasData(data : List<EntityNode>) : Boolean {
        return data.isNotEmpty()
    }

    override fun buildItems(ctx: Context, group: ViewGroup): ListHolder {

        this.list = createModel()

        // The component is restored with no saved state before its flow is configured and its view
        // is created.
        list.onRestoreState(null)
        list.listFlow.grouper = grouper
        list.listFlow.itemComponentFactory = listViewMode

        // The view holder is read only after createView has run, and the view is bound after that.
        val view = list.createView(ctx, group)
        val listVh = list.mViewHolder

        list.onBindView(view)

        // With nested scrolling off, the inner recycler does not share its scroll events with an
        // enclosing nested-scrolling parent.
        listVh.recyclerView.isNestedScrollingEnabled = false
        // SimpleComponentFactory gets a two-column vertical staggered grid. Any other factory,
        // including the default FullComponentFactory, gets a single vertical list.
        val layout = if (listViewMode is SimpleComponentFactory){
            StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        } else {
            LinearLayoutManager(ctx, LinearLayoutManager.VERTICAL, false)
        }

        listVh.recyclerView.layoutManager = layout

        return ListHolder(listVh, list.listFlow)
    }

    override fun updateEntities(data: List<EntityNode>) {
        super.setEntities(data)

        // The component's own list is emptied and refilled in place, so new data replaces the old
        // instead of adding to it. refresh then redraws the list.
        list.dataObject.entityList.clear()
        list.dataObject.entityList.addAll(data)

        list.modelFlow.refresh()
    }

    /**
     * updateMediaTypes does the same thing. Both show entity's entities of the given types and
     * replace whatever was shown.
     */
    fun replaceMediaTypes(entity: EntityNode, vararg types: String) {
        this.updateEntities(entity.findAllOfTypes(*types))
    }

    fun updateMediaTypes(entity: EntityNode, vararg types: String) {
        this.updateEntities(entity.findAllOfTypes(*types))
    }

    /**
     * Shows the entities of this type found from entity, as replaceMediaTypes does.
     */
    fun bind(entity: EntityNode, type: String) = replaceMediaTypes(entity, type)

    /** The entities last shown. */
    val items: List<EntityNode> get() = getEntities()


    /**
     * Shows the entities of this type related to entity; the part's grouper sorts them into
     * sections.
     */
    fun showGrouped(entity: EntityNode, type: String) {
        // Uses the related entities, while showLinked uses the linked ones. How they are split
        // into sections depends on the grouper passed at construction.
        this.updateEntities(entity.getRelatedEntities(type))
    }

    /**
     * Shows the entities of this type linked to entity, in one list.
     */
    fun showLinked(entity: EntityNode, type: String) {
        this.updateEntities(entity.getLinkedEntities(type))
    }

}
