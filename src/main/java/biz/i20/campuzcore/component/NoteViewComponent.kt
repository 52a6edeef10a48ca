/*
 * Shows a stored note read-only, with edit and remove buttons, but only while the
 * isNoteModeEnabled2 setting is on; otherwise createView returns an empty View. showNote refreshes
 * the entity and the displayed fields, both on bind and when a "notesIsUpdated" event names the
 * same note. The edit button runs the note screen action. Any RESULT_OK activity result sends the
 * user back. Removing drops the parent tag, broadcasts DELETE, deletes the entity and navigates
 * back.
 */
package biz.i20.campuzcore.component

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import app.view.setVisibleOrGone
import biz.i20.campuzcore.R
import biz.i20.campuzcore.action.ActionFactory.backAction as actionBack
import biz.i20.campuzcore.databinding.ComponentNoteViewEntityBinding
import biz.i20.campuzcore.ng.engine.component.screen.note.NoteEventInfo
import biz.i20.campuzcore.auth.session.TagManager
import biz.i20.campuzcore.settings.SettingsManager
import biz.i20.campuzcore.attach.Event
import biz.i20.campuzcore.action.ActionFactory
import biz.i20.campuzcore.events.EventFactory
import biz.i20.data.database.entity.DataObject
import biz.i20.data.database.entity.EntityNode

class NoteViewComponent(obj: DataObject<*, *>, parent: BaseComponent?) : BaseEntityPage(obj, parent) {
    private var binding: ComponentNoteViewEntityBinding? = null
    private val isOtherNote: Boolean

    init {
        // A note is standalone when the object has no noteParentId key at all.
        this.isOtherNote = !obj.hasKey("noteParentId")
    }

    private fun showNote(e: EntityNode?) {
        // Updating first keeps the entity used by the buttons the same as the one displayed.
        updateEntity(e)
        // The title is only written for standalone notes and hidden otherwise.
        if (isOtherNote) binding?.noteViewComponentTitle?.text = e?.getString("title")
        binding?.noteViewComponentTitle?.setVisibleOrGone(isOtherNote)
        binding?.noteViewComponentText?.text = e?.getString("text")
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?, tag: String?) {
        super.onActivityResult(requestCode, resultCode, data, tag)
        if (resultCode == Activity.RESULT_OK) {
            onBackPressed()
        }

    }

    override fun onEvent(eventObject: Event) {
        // The payload is cast to NoteEventInfo, so every "notesIsUpdated" event must carry one.
        if (SettingsManager.current().isNoteModeEnabled2 && eventObject.eventType == "notesIsUpdated") {
            val info = eventObject.payload as NoteEventInfo
            val noteEntity = info.entity
            // Events without an entity or for another note, compared by generatedId, leave the
            // view unchanged.
            if (noteEntity != null && noteEntity.generatedId == entity.generatedId) {
                showNote(noteEntity)
            }
        }
    }

    override fun createView(ctx: Context, parent: ViewGroup?): View {
        if (SettingsManager.current().isNoteModeEnabled2) {
            val inflater = LayoutInflater.from(ctx)
            val binding = DataBindingUtil.inflate<ComponentNoteViewEntityBinding>(inflater, R.layout.component_note_view_entity, parent, false)
            this.binding = binding
            binding.noteViewComponentEditButton.setOnClickListener {
                ActionFactory.createNextToNoteScreenComponent(entity, false, isOtherNote).execute()
            }
            binding.noteViewComponentRemoveButton.setOnClickListener {
                // The tag is removed and the event posted before deletion, so listeners still get
                // the entity before it is gone.
                TagManager.getCurrent().removeTag("note", entity.generatedId, "noteParentId")
                postToAllComponents(EventFactory.notesUpdated(NoteEventInfo.NoteType.DELETE, entity))
                entity.delete()
                actionBack().execute()
            }
            return binding.root
        } else {
            // With note mode off, binding stays null, so every safe call in showNote does nothing.
            return View(ctx)
        }
    }

    override fun onBindView(v: View) {
        super.onBindView(v)
        // Redraws from the current entity on every bind.
        showNote(entity)
    }

}
