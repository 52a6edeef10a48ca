/*
 * Shows one menu entry as a list row that opens its target on a separate screen. The row shows the
 * title, a program badge and an icon, and a click launches the entity's action. A MenuModel, read
 * from the data object's root node, feeds a MenuBadgeBinder. bindData hands the binder the title
 * and badge views. The lifecycle methods forward to that binder: stop pauses its observing, pause
 * attaches its observer, and destroy clears it.
 */
package biz.i20.campuzcore.menu.list

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.widget.ImageViewCompat
import biz.i20.campuzcore.R
import biz.i20.campuzcore.databinding.ComponentMenuListSeparateScreenItemBinding
import biz.i20.campuzcore.component.BaseComponent
import biz.i20.campuzcore.ui.holder.BaseViewHolder
import biz.i20.campuzcore.listitem.ListItem
import biz.i20.campuzcore.programs.ProgramBadges
import biz.i20.campuzcore.util.ImageLoader
import biz.i20.data.database.entity.DataObject
import biz.i20.data.database.entity.wrapper.attachment.Attachment
import biz.i20.data.database.entity.wrapper.menu.MenuModel

class SeparateScreenMenuItem(obj: DataObject<*, *>, parent: BaseComponent, isEnabled: Boolean) : ListItem(obj, parent) {
    /**
     * The model is lazy, but the binder initializer below reads it during construction, so it is
     * built when the item is created.
     */
    val model by lazy { MenuModel(obj.rootNode()) }
    /**
     * The two counter flags and the enabled flag are read once here, so later changes to the model
     * do not reach the binder.
     */
    private val menuItemBinder = MenuBadgeBinder(this, model.isMessagesCountShown, model.isEventCounterShown, isEnabled)

    override fun bindData(ctx: Context, parentHolder: BaseViewHolder, bundle: Bundle?, highlighted: Boolean) {
        super.bindData(ctx, parentHolder, bundle, highlighted)

        // The holder must carry this layout's binding, otherwise the cast throws a
        // ClassCastException.
        val binding = parentHolder.typedBinding as ComponentMenuListSeparateScreenItemBinding
        binding.title.text = model.name
        menuItemBinder.bind(binding.title, binding.badge)

        // The icon is tinted black whatever image gets loaded into it.
        ImageViewCompat.setImageTintList(binding.icon, ColorStateList.valueOf(Color.BLACK))

        // The program badge comes from the list item's entity, while the icon comes from the
        // model's parent entity; with no parent entity, a null attachment is passed to the loader.
        ProgramBadges.loadBadge(entity.programId, binding.programBadge)
        ImageLoader.loadInto(binding.icon, model.parentEntity?.let { Attachment(it) })
    }

    override fun createItemView(context: Context, parent: ViewGroup?): View {
        return LayoutInflater.from(context)
                .inflate(R.layout.component_menu_list_separate_screen_item, parent, false)
    }

    override fun onDestroy() {
        super.onDestroy()

        menuItemBinder.clear()
    }

    override fun performClick() {
        // When the entity has no action, nothing is marked and nothing is launched.
        val action = entity.action
        // Marks the action as opened from the list menu
        action?.putValue("from_list_menu", true)

        action?.let { launchPick(it) }
    }

    override fun onStop() {
        super.onStop()

        // Badge updates stop while the item is stopped, and onDestroy clears the binder entirely.
        menuItemBinder.pauseObserving()
    }

    override fun onPause() {
        super.onPause()

        menuItemBinder.attachObserver()
    }

    companion object {}
}
