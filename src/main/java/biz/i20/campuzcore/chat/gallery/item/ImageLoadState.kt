/*
 * Upload states that decide a gallery image tile's overlay and buttons.
 */
package biz.i20.campuzcore.chat.gallery.item

enum class ImageLoadState {
    IDLE,
    LOADING,
    LOADED,
    ERROR
}
