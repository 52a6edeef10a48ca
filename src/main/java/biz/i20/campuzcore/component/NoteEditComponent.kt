/*
 * Lets the user edit a note's title and text, saves it through the entity repository and tells all
 * components that a note was created or updated. Saving happens in two places. A "NOTE_CLICK"
 * event saves and closes the activity with RESULT_OK, and hasBlockingChild saves when leaving,
 * deleting a new note that fails validation. Two flags read once from the component object set the
 * mode. createNewNote marks a new note. A noteParentId of 0 marks a standalone note that needs its
 * own title; any other note takes its title from the parent entity and is linked to it when
 * created.
 */
package biz.i20.campuzcore.component

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import app.access.EntityRepository as EntityStorage
import app.realm.repository.EntityRepository
import app.view.moveCursorToEnd
import app.view.setVisibleOrGone
import ui.viewext.FabHelper as KeyboardUtils
import biz.i20.campuzcore.R
import biz.i20.campuzcore.databinding.ComponentNoteEditEntityBinding
import biz.i20.campuzcore.ng.engine.component.screen.note.NoteEventInfo
import biz.i20.campuzcore.auth.session.TagManager
import biz.i20.campuzcore.attach.Event
import biz.i20.campuzcore.events.EventFactory
import biz.i20.campuzcore.view.alert.showAlert
import biz.i20.data.database.entity.DataObject
import biz.i20.data.database.entity.EntityNode
import biz.i20.data.database.entity.getBooleanOr
import java.util.Date

class NoteEditComponent(obj: DataObject<*, *>, parent: BaseComponent?) : BaseEntityPage(obj, parent) {
    /**
     * Set only in createView; saveAndClose and saveIfValid dereference it with !!, so they must
     * not run before the view exists.
     */
    private var binding: ComponentNoteEditEntityBinding? = null

    /**
     * Decides the CREATE or UPDATE event type, whether failing validation deletes the entity, and
     * how createView fills and focuses the fields.
     */
    private val isNewNote: Boolean = obj.getBooleanOr("createNewNote")
    /**
     * A parent id of 0 makes the title field visible and required, and makes saveNote store the
     * typed title instead of the parent's name.
     */
    private val isOtherNote: Boolean = obj.getInt("noteParentId") == 0

    private fun postNoteEvent() {
        postToAllComponents(EventFactory.notesUpdated(
                if (isNewNote) {
                    NoteEventInfo.NoteType.CREATE
                } else {
                    NoteEventInfo.NoteType.UPDATE
                },
                entity
        ))
    }

    private fun saveAndClose() {
        // Captured once so the result, finish and delayed keyboard hiding all go to the same
        // activity.
        val screenActivity = activity
        if (saveIfValid()) {
            KeyboardUtils.hideKeyboard(binding!!.root)
            screenActivity.setResult(Activity.RESULT_OK)
            screenActivity.finish()
        } else {
            // The message matches the validation rule: standalone notes need both fields, the
            // others only the text.
            showAlert(
                    if (isOtherNote) {
                        R.string.need_fill_all_fields
                    } else {
                        R.string.need_fill_text_field
                    })
            KeyboardUtils.hideKeyboardAfterDelay(screenActivity)
        }
    }

    private fun saveNote(title: String, text: String) {
        val noteParentId = componentObject.getInt("noteParentId")

        // This local is the parent entity found by noteParentId; the note being edited is
        // this.entity, which the upsert below writes to.
        val entity = EntityNode(EntityStorage.getStore().findInTransactionByGeneratedId(noteParentId))

        EntityRepository().upsert(this.entity) { r, e ->
            e.putValue(r, "text", text)
            // Edit time is stored in epoch milliseconds.
            e.putValue(r, "PARAM_EDIT_DATE", Date().time)
            // A note attached to a parent always carries the parent's "name" as its title, so the
            // hidden title field is ignored.
            e.putValue(r, "title", if (isOtherNote) title else entity.getString("name"))
        }

        // A new note attached to a parent entity is linked and tagged with the parent's type and id
        if (!isOtherNote && this.isNewNote) {
            entity.linkEntity(this.entity)
            // The tag value joins the parent's type and id with a comma, for example type "task"
            // and id 12 give "task,12".
            TagManager.getCurrent().addTag("note", this.entity.generatedId, "noteParentId", entity.type + "," + entity.id)
        }

        // Posted after the upsert and linking, so listeners receive a note that is already stored.
        this.postNoteEvent()
    }

    private fun saveIfValid(): Boolean {
        val title = binding!!.noteTitle.text.trim().toString()
        val text = binding!!.noteText.text.trim().toString()
        // Text is required in every mode; the title counts only for standalone notes. A standalone
        // note with title "  " and text "a" trims to a blank title and fails.
        val valid = text.isNotBlank() && (!isOtherNote || title.isNotBlank())
        if (valid) saveNote(title, text)
        return valid
    }

    /**
     * Runs the same save as the click path; a new note that cannot be saved is deleted so no empty
     * entity remains, then the parent's answer is returned.
     */
    override fun hasBlockingChild(): Boolean {
        if (!saveIfValid() && isNewNote) {
            entity.delete()
        }
        return super.hasBlockingChild()
    }

    override fun onEvent(eventObject: Event) {
        // All other event types are ignored.
        if ("NOTE_CLICK" == eventObject.eventType
        ) {
            saveAndClose()
        }
    }

    override fun createView(ctx: Context, parent: ViewGroup?): View {
        val inflater = LayoutInflater.from(ctx)
        val binding = DataBindingUtil.inflate<ComponentNoteEditEntityBinding>(inflater, R.layout.component_note_edit_entity, parent, false)
        this.binding = binding
        val v = binding.root
        // The title field exists only for standalone notes.
        binding.noteTitle.setVisibleOrGone(isOtherNote)
        if (isNewNote) {
            // Focus is posted on the view so it is requested after layout; a new note starts in
            // the first field the user must fill.
            KeyboardUtils.postFocus(v) {
                (if (isOtherNote) binding.noteTitle else binding.noteText).requestFocus()
            }
        } else {
            // An existing note is prefilled and focus goes to the text with the cursor at its end.
            binding.noteTitle.setText(entity.getString("title"))
            binding.noteText.setText(entity.getString("text"))
            KeyboardUtils.postFocus(v) {
                binding.noteText.requestFocus()
                binding.noteText.moveCursorToEnd()
            }
        }
        return v
    }

    companion object
}
