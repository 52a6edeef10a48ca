/*
 * Member-less singleton variant of ImagePickResult, carrying no files.
 */
package biz.i20.campuzcore.util.imagepick

object ImageCancelled : ImagePickResult() {
}
