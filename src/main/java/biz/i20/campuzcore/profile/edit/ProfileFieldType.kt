/*
 * Maps numeric field type ids to edit modes and falls back to EDIT for unknown ids.
 */
package biz.i20.campuzcore.profile.edit

enum class ProfileFieldType(val id: Int) {
  EDIT(2),
  EDIT_REQUIRED(3);

  companion object {
    fun findById(id: Int): ProfileFieldType {
      for (type in values()) {
        if (type.id == id) return type
      }
      return EDIT
    }
  }
}
