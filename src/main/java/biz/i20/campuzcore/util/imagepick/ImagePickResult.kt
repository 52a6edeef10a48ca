/*
 * Sealed base shared by ImageFilesResult and ImageCancelled.
 */
package biz.i20.campuzcore.util.imagepick

sealed class ImagePickResult {

}
