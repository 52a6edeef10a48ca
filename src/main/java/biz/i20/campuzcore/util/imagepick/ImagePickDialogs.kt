/*
 * Builds the item picker dialog that offers pick actions. Each menu item's tag is its action's
 * machineName, which ImagePickFlow.pickImage maps back to an action through ImagePickAction.getBy.
 */
package biz.i20.campuzcore.util.imagepick

import biz.i20.campuzcore.R.drawable as DrawableRes
import biz.i20.campuzcore.R.string as StringRes
import biz.i20.campuzcore.ui.widget.picker.ItemPickerDialog
import biz.i20.campuzcore.ui.widget.picker.ItemPickerDialogFragment
import biz.i20.campuzcore.ui.widget.picker.PopupMenuItem

object ImagePickDialogs {

    private val cameraItem = PopupMenuItem(DrawableRes.ic_camera_pick,
            StringRes.component_my_profile_pick_image_from_camera,
            tag = ImagePickAction.CAMERA.machineName)

    private val galleryItem = PopupMenuItem(DrawableRes.ic_gallery_pick,
            StringRes.component_my_profile_pick_image_from_gallery,
            tag = ImagePickAction.GALLERY.machineName)

    /**
     * Not part of the default set, so callers must pass it themselves to offer deletion.
     */
    private val deleteItem = PopupMenuItem(DrawableRes.ic_delete,
            StringRes.delete,
            tag = ImagePickAction.DELETE.machineName)

    /**
     * Called with no items, the dialog offers camera and gallery. Passing items replaces that
     * default list rather than adding to it, so callers who want both plus delete must pass all
     * three.
     */
    fun createDialog(title: String? = null,
                     vararg items: PopupMenuItem = arrayOf(cameraItem, galleryItem)): ItemPickerDialogFragment {
        return ItemPickerDialog().setTitle(title).setItems(items.toList()).build()
    }
}
