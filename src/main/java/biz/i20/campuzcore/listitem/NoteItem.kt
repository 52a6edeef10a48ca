/*
 * Shows a note as one text line taken from the entity's "title" string and opens the note through
 * a note action.
 */
package biz.i20.campuzcore.listitem

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import biz.i20.campuzcore.R.layout as LayoutIds
import biz.i20.campuzcore.action.ActionFactory
import biz.i20.campuzcore.component.BaseComponent
import biz.i20.campuzcore.databinding.ComponentNoteListItemBinding
import biz.i20.campuzcore.ui.holder.BaseViewHolder
import biz.i20.data.database.entity.Action
import biz.i20.data.database.entity.DataObject
import app.view.setTextOrGone

class NoteItem(obj: DataObject<*, *>, parent : BaseComponent) : ListItem(obj, parent) {
    override fun bindData(ctx: Context,  parentHolder : BaseViewHolder, savedState: Bundle?, highlighted: Boolean) {
        // Runs the base highlight, span and click setup before the text is filled.
        super.bindData(ctx, parentHolder, savedState, highlighted)
        
        // The holder must wrap the note layout's binding, or the cast throws.
        val view = (parentHolder.typedBinding as ComponentNoteListItemBinding).text
        setTextOrGone(view, entity.getString("title"))
    }

    override val destination: Action?
        get() = ActionFactory.shared.noteActionWithFlags(entity, true, true)

    override fun createItemView(context: Context, group: ViewGroup?): View {
        return LayoutInflater.from(context).inflate(LayoutIds.component_note_list_item, group, false)
    }
}
