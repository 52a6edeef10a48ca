package biz.i20.campuzcore.ui.engine.editor.note

import biz.i20.campuzcore.notes.edit.NoteEditFragment

/** The "CREATE_NOTE" component: the note editor of the entity its params name (EXTRA_ENTITY_TYPE, EXTRA_ENTITY_ID). */
typealias CreateNoteComponent = NoteEditFragment
