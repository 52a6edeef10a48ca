/*
 * Renders one footer tab as an image. The image comes from the parent entity of the menu item
 * wrapping this entity. It is tinted with the theme's menu tint when any ancestor is a
 * NoteScreenComponent, and black otherwise.
 */
package biz.i20.campuzcore.footer

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.widget.ImageViewCompat
import biz.i20.campuzcore.R
import biz.i20.campuzcore.component.BaseComponent
import biz.i20.campuzcore.component.NoteScreenComponent
import biz.i20.campuzcore.databinding.FooterTabBinding
import biz.i20.campuzcore.listitem.ListItem
import biz.i20.campuzcore.theme.ThemeManager
import biz.i20.campuzcore.ui.holder.BaseViewHolder
import biz.i20.campuzcore.util.ImageLoader
import biz.i20.data.database.entity.wrapper.attachment.Attachment
import biz.i20.data.database.entity.DataObject
import biz.i20.data.database.`object`.model.menu.MenuItem
class FooterTabComponent(obj: DataObject<*, *>, parent: BaseComponent) : ListItem(obj, parent) {

  /**
   * Fixed at construction from the ancestor chain, then used on every bind.
   */
  private val fromMenu = ancestors.any { it is NoteScreenComponent }

  override fun createItemView(context: Context, group: ViewGroup?): View {
    return LayoutInflater.from(context).inflate(R.layout.partial_footer_tab, group, false)
  }

  /**
   * Left empty; all view work happens in bindData.
   */
  override fun setupHolder(ctx: Context, vh: BaseViewHolder, isEnabled: Boolean) {}
  override fun bindData(ctx: Context, parentHolder: BaseViewHolder, argument: Bundle?, isEnabled: Boolean) {
    super.bindData(ctx, parentHolder, argument, isEnabled)
    val binding = parentHolder.getTypedBinding<FooterTabBinding>()
    // When the menu item has no parent entity, null is passed as the attachment.
    ImageLoader.loadInto(binding.image, itemState.parentEntity?.let { Attachment(it) })
    ImageViewCompat.setImageTintList(binding.image, createIconTint())
  }

  private fun createIconTint(): ColorStateList {
    // Menu context uses the theme tint, and everything else gets plain black.
    val tintColor = if (fromMenu) ThemeManager.getInstance().getColorValue(ThemeManager.ThemeColorKey.MENU_ELEMENT_TINT_COLOR) else Color.BLACK
    return ColorStateList.valueOf(tintColor)
  }

  /**
   * Wraps the tab's entity so that bindData can reach its parent entity.
   */
  private val itemState = MenuItem(entity)
}
