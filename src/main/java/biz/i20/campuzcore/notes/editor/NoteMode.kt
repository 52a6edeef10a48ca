/*
 * The two editor modes: EDIT shows input views, VIEW shows read-only ones.
 */
package biz.i20.campuzcore.notes.editor

enum class NoteMode {
    EDIT,
    VIEW
}
