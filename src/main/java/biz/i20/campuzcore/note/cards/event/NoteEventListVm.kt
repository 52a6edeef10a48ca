/*
 * Immutable data for one event card; the title is required, while place, time and the date part
 * may be null.
 */
package biz.i20.campuzcore.note.cards.event

import biz.i20.campuzcore.note.cards.DateAndPhotosVm
import biz.i20.campuzcore.note.cards.NoteListItem

data class NoteEventListVm(
        val id: Int,
        val title: String,
        val place: String?,
        val time: String?,
        val dateAndPhotosVm: DateAndPhotosVm?
) : NoteListItem
