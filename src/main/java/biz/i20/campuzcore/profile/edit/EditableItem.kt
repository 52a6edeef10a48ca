/*
 * Lets the screen switch form items into edit mode.
 */
package biz.i20.campuzcore.profile.edit

interface EditableItem {

    fun setEditMode(value: Boolean)

}
