/*
 * Lets any view holder expose its date-and-photos binder under one shared type.
 */
package biz.i20.campuzcore.note.cards

interface DateAndPhotosHolder {
    val dateAndPhotos: DateAndPhotosBinder
}
