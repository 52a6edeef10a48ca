/*
 * Shows footer tabs as a list inside a fixed-height or fixed-ratio box. Items come from the parent
 * layout rather than a filtered query. Tapping a tab launches its entity's action and marks it as
 * coming from the menu inside a note screen. The background follows the context: theme gradient
 * end colour in a note screen, transparent on a fullscreen screen, and white otherwise. The list
 * flow is a FooterListComponent, so the tabs are centred after each update.
 */
package biz.i20.campuzcore.footer

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import app.view.dpToPx
import biz.i20.campuzcore.R
import biz.i20.campuzcore.collection.model.CollectionDataModel
import biz.i20.campuzcore.collection.model.CollectionModel
import biz.i20.campuzcore.component.BaseComponent
import biz.i20.campuzcore.component.NoteScreenComponent
import biz.i20.campuzcore.list.view.EntityListComponent
import biz.i20.campuzcore.listitem.ListItem
import biz.i20.campuzcore.theme.ThemeManager
import biz.i20.campuzcore.ui.list.section.SectionedListComponent
import biz.i20.data.database.entity.EntityQuery
import ui.viewext.editLayoutParams

class ListFooterComponent(obj: EntityQuery, parent: BaseComponent) : EntityListComponent(obj, parent) {
    private var spanCount = 0
    override val layoutResId: Int = R.layout.component_list_footer


    /**
     * Branches are checked in order, so a note screen wins even when the screen is fullscreen.
     */
    private fun createBackground(): Drawable {
        val isNoteContext = parentComponent is NoteScreenComponent

        val color = when {
            isNoteContext -> {
                ThemeManager.getInstance().getColorValue(ThemeManager.ThemeColorKey.GRADIENT_END_COLOR)
            }
            cache3.screenView?.isFullscreen == true ->
                Color.TRANSPARENT
            else ->
                Color.WHITE
        }

        return ColorDrawable(color)
    }

    /**
     * Launches the action as a side effect and always returns true, whether or not the entity has
     * an action.
     */
    override fun isSelectable(listItem: ListItem): Boolean {
        val footerAction = listItem.entity.action

        if (footerAction != null && parentComponent is NoteScreenComponent) {
            // Only set when the action exists and the direct parent is a note screen.
            footerAction.putValue("from_menu", true)
        }
        footerAction?.let{launchPick(it)}

        return true
    }

    /*
     * The list will payload itself from its parent layout, therefore no need in
     * searching for list items in the load use case.
     */
    override fun createModelFlow(): CollectionModel =
            CollectionDataModel.FACTORY.create(this, maybeFilters = null, dynamicFilters = null)
    override fun createComponent(itemObj: EntityQuery): ListItem = FooterTabComponent(itemObj, this)
    override val initialPrefetchCount: Int
        get() = spanCount

    override fun createView(ctx: Context, group: ViewGroup?): View {
        val view = super.createView(ctx, group)
        val h = componentObject.getFloatOrNull("height")
        val ratio = componentObject.getFloatOrNull("ratio")

        // Casts to ConstraintLayout params, so the recycler must sit in a ConstraintLayout inside
        // component_list_footer.
        viewHolder.recyclerView.editLayoutParams {
            (it as ConstraintLayout.LayoutParams).apply {
                when {
                    // An explicit height in dp takes precedence over the ratio. For example,
                    // height 56 becomes 56 dp converted to pixels.
                    h != null ->
                        height = h.toInt().dpToPx()
                    ratio != null -> {
                        // Height 0 lets the constraint layout derive the height from
                        // dimensionRatio. For example, a ratio of 4 gives "4.0".
                        height = 0
                        dimensionRatio = ratio.toString()
                    }
                }
            }
        }
        return view
    }

    override fun onBindView(v: View) {
        super.onBindView(v)
        // Set at bind time because the background depends on parent and screen state.
        ViewCompat.setBackground(viewHolder.root, createBackground())
    }

    /**
     * Passes this component's mapper so that the centring list builds FooterTabComponent items.
     */
    override fun createListFlow(): SectionedListComponent =
            FooterListComponent(this, this::mapEntitiesToComponents)
}
