/*
 * Marker interface with no members, implemented by the event and user note view models.
 */
package biz.i20.campuzcore.note.cards

interface NoteListItem
