/*
 * Builds a grid of menu entries for the program held in the parent component's entity. Each time
 * onBind runs, refreshMenu queries the repository for every "menu" model whose programId matches.
 * It inflates one item per entry, stretches it to an equal-width cell and puts it in the options
 * grid. Tapping an item opens its action inside the parent component, and icons load
 * asynchronously through Glide into a target that tints them. hasContent runs the same query, so
 * attachTo hides the part when no menu matches.
 */
package biz.i20.campuzcore.partials

import android.content.Context
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.Drawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.gridlayout.widget.GridLayout
import biz.i20.campuzcore.R
import biz.i20.campuzcore.component.BaseObjectComponent
import biz.i20.campuzcore.databinding.ComponentProgramEntityMenuItemBinding
import biz.i20.campuzcore.databinding.PartialGridMenuBinding
import biz.i20.campuzcore.linkspan.ScaleTransform
import biz.i20.campuzcore.paging.contextOf
import biz.i20.campuzcore.stream.showInComponent
import biz.i20.campuzcore.util.loadDbImageDrawable
import biz.i20.data.database.entity.EntityNode
import biz.i20.data.database.entity.wrapper.program.Program
import app.access.EntityRepository
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition

class GridMenuComponent(parentComponent: BaseObjectComponent) : BaseComponent(parentComponent) {

    private lateinit var binding: PartialGridMenuBinding

    /**
     * Built at construction, so the parent's component object must already have a root node.
     */
    private val program = Program(dataStore)

    private fun createMenuItem(
        menuItem: EntityNode,
        context: Context, inflater: LayoutInflater, layout: GridLayout
    ): ComponentProgramEntityMenuItemBinding {
        // Inflated against the grid but not attached, so its layout params come out as
        // GridLayout.LayoutParams, which adjustItemLayout casts to.
        val binding : ComponentProgramEntityMenuItemBinding = DataBindingUtil.inflate(
            inflater,
            R.layout.component_program_entity_menu_item,
            layout,
            false
        )

        binding.setOnClick { openMenuItem(menuItem) }

        binding.name = menuItem.getString("name")

        // Only the first "image" child is used. With none, the item shows its name without an
        // icon.
        val image = menuItem.childrenOfType("image").firstOrNull()

        if (image != null) {
            val size =
                context.resources.getDimensionPixelSize(R.dimen.option_item_icon_size)


            Glide.with(context)
                .loadDbImageDrawable(image)
                .apply(RequestOptions().fitCenter().dontAnimate().transform(ScaleTransform(size)))
                .into(MenuItemIconTarget(context, binding))
        }

        return binding

    }

    private fun adjustItemLayout(binding: ComponentProgramEntityMenuItemBinding) {
        val layoutParams =
            binding.root.layoutParams as GridLayout.LayoutParams

        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
        layoutParams.width = 0

        // Int.MIN_VALUE is GridLayout.UNDEFINED, so the grid places each cell itself. Width 0 with
        // weight 1 makes every column take an equal share of the width.
        layoutParams.rowSpec = GridLayout.spec(Int.MIN_VALUE, 1, 1f)
        layoutParams.columnSpec = GridLayout.spec(Int.MIN_VALUE, 1, 1f)
        layoutParams.setGravity(Gravity.FILL_HORIZONTAL)

        binding.root.layoutParams = layoutParams
    }

    private fun createItemViews(list: List<EntityNode>): List<View> {

        val context = contextOf(binding)
        val inflater = LayoutInflater.from(context)

        val layout = binding.options

        // Views are only created and laid out here. refreshMenu adds them to the grid.
        return list.map {
            createMenuItem(it, context, inflater, layout)
        }.onEach {
            adjustItemLayout(it)
        }.map { it.root }

    }


    override fun createView(ctx: Context, inflater: LayoutInflater, group: ViewGroup?): View {
        binding = DataBindingUtil.inflate(inflater, R.layout.partial_grid_menu, group, false)
        binding.handler = this

        root = binding.root

        return root

    }

    private fun loadMenuItems() : List<EntityNode> = filterMenuItems(program)

    private fun filterMenuItems(program: Program): List<EntityNode> {
        return EntityRepository.getStore()
            .findAllModelsByType("menu")
            .filter { it.programId == program.id }
    }

    private fun openMenuItem(menuItem: EntityNode) {
        val action = menuItem.action
        // Only actions that carry parameters get the navigation flags: a back button, and no close
        // or menu button. A null action opens nothing.
        action?.takeIf { it.params.isNotEmpty() }?.let {
            it.putValue("addBackButton", true)
            it.putValue("addCloseButton", false)
            it.putValue("addMenuButton", false)
        }


        action?.showInComponent(parentComponent)

    }

    override fun hasContent(): Boolean {
        return loadMenuItems().isNotEmpty()
    }

    override fun onBind(view: View) {
        super.onBind(view)
        refreshMenu()
    }

    fun refreshMenu() {
        // Old items are cleared only when the new list is non-empty, so an empty result leaves the
        // current views in place.
        loadMenuItems().takeIf { it.isNotEmpty() }?.let { items ->
            binding.options.removeAllViews()
            createItemViews(items)
                .forEach { binding.options.addView(it) }
        }
    }

    private class MenuItemIconTarget(
        private val context: Context, private val binding : ComponentProgramEntityMenuItemBinding) :
        CustomTarget<Drawable>() {

        override fun onResourceReady(
            resource: Drawable,
            transition: Transition<in Drawable>?
        ) {

            // SRC_IN replaces the icon's colour with this one while keeping its alpha, so every
            // icon takes the same tint.
            val color = ContextCompat.getColor(context, R.color.text_dark_secondary)



            resource.colorFilter =
                PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN)

            binding.text.setCompoundDrawablesWithIntrinsicBounds(resource, null, null, null)

        }

        override fun onLoadCleared(placeholder: Drawable?) {
        }
    }
}
