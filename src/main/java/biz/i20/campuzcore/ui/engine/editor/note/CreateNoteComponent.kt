package biz.i20.campuzcore.ui.engine.editor.note

import android.content.Context
import android.view.View
import android.view.ViewGroup
import biz.i20.campuzcore.component.BaseComponent
import biz.i20.campuzcore.component.BaseObjectComponent
import biz.i20.campuzcore.notes.editor.NoteEditorView
import biz.i20.data.database.entity.DataObject

/**
 * The "CREATE_NOTE" component: the editor of a new note about the component's entity.
 */
class CreateNoteComponent(obj: DataObject<*, *>, parent: BaseComponent?) : BaseObjectComponent(obj, parent) {

    private val editor by lazy { NoteEditorView.create(activity, null, componentObject.entity) }

    override fun createView(ctx: Context, group: ViewGroup?): View =
        editor.getOrCreateView(ctx, group).view ?: View(ctx)
}
