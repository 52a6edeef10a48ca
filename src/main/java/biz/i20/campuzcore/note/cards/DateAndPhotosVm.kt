/*
 * View model handed to DateAndPhotosBinder.bind; as declared it has no fields.
 */
package biz.i20.campuzcore.note.cards

class DateAndPhotosVm
