/*
 * Holds the views of the note-creation alert: a content group, a constraint-layout Flow and an
 * attach button. The Factory inflates the layout and looks these views up by id, and a tap on the
 * attach button runs whatever is stored in attachAction.
 */
package biz.i20.campuzcore.notes.editor

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.helper.widget.Flow
import androidx.constraintlayout.widget.ConstraintLayout
import biz.i20.campuzcore.R
import biz.i20.campuzcore.view.AlertViewHolder
import com.google.android.material.floatingactionbutton.FloatingActionButton
import app.ui.base.ViewHolderFactory

class CreateNoteViewHolder(
        root: View,
        val content: ViewGroup,
        val contentFlow: Flow,
        val attachBtn: FloatingActionButton

) : AlertViewHolder(root) {

    companion object Factory : ViewHolderFactory<CreateNoteViewHolder>() {
        override fun createView(ctx: Context, group: ViewGroup?): View {
            return LayoutInflater.from(ctx).inflate(R.layout.view_create_note, group, false)
        }

        override fun createHolder(v: View): CreateNoteViewHolder {
            return CreateNoteViewHolder(
                    v,
                    v.findViewById<ConstraintLayout>(R.id.content),
                    v.findViewById<Flow>(R.id.content_flow),
                    v.findViewById<FloatingActionButton>(R.id.attach)
            )
        }

    }

    /**
     * Does nothing by default. The click listener reads this property on every tap, so setting it
     * after the holder is built still takes effect.
     */
    var attachAction: ()->Unit = {}

    init {
        attachBtn.setOnClickListener { attachAction() }
    }

}
