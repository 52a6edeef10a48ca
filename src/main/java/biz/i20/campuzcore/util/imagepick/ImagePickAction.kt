/*
 * Pick actions with the machine names used as picker menu item tags.
 */
package biz.i20.campuzcore.util.imagepick

enum class ImagePickAction(val machineName: String) {
    CAMERA("camera"), GALLERY("gallery"), DELETE("delete");

    companion object {
        /**
         * A null or unknown name falls back to GALLERY.
         */
        fun getBy(name: String?): ImagePickAction {
            return values().find {
                it.machineName == name
            } ?: GALLERY
        }
    }
}
