/*
 * Hosts the note editor as a screen component and drives its toolbar. It reads note and entity
 * identifiers from dataObject, loads the note and the entity, and hands both to a NoteEditorView
 * presenter. Lifecycle calls and view creation are forwarded to that presenter. The presenter's
 * mode decides the toolbar: VIEW offers edit and delete in the overflow, EDIT offers a save icon,
 * and each mode change here is followed by setupActions so the toolbar matches. Saves and deletes
 * are reported upward as notes-updated events with the matching NoteType.
 */
package biz.i20.campuzcore.notes.edit

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import app.realm.repository.EntityRepository
import biz.i20.campuzcore.R.drawable as DrawableRes
import biz.i20.campuzcore.R.string as StringRes
import biz.i20.campuzcore.component.BaseComponent
import biz.i20.campuzcore.component.BaseObjectComponent
import biz.i20.campuzcore.events.EventFactory
import biz.i20.campuzcore.exhibit.options.model.ActionItem
import biz.i20.campuzcore.notes.Note
import biz.i20.campuzcore.notes.editor.NoteEditorView
import biz.i20.campuzcore.notes.editor.NoteMode
import biz.i20.campuzcore.paging.createRoot
import biz.i20.campuzcore.ng.engine.component.screen.note.NoteEventInfo.NoteType
import biz.i20.campuzcore.util.dialog.Dialogs
import biz.i20.campuzcore.util.storage.StorageFactory
import biz.i20.data.database.entity.DataObject
import biz.i20.data.database.entity.EntityNode

class NoteEditFragment(
    obj: DataObject<*, *>,
    parent: BaseComponent?
) : BaseObjectComponent(obj, parent) {

    /**
     * Built during construction, so loadNote and loadEntity run before any lifecycle call and read
     * dataObject at that point.
     */
    private val presenter = NoteEditorView.create(
        activity,
        loadNote(),
        loadEntity()
    )

    private fun loadEntity(): EntityNode? {
        // Entity id and type come from the same extras that loadNote uses for its fallback lookup.
        val entityId = dataObject.getInt("EXTRA_ENTITY_ID")
        val type = dataObject.getString("EXTRA_ENTITY_TYPE")

        return EntityRepository()
            .findModelByTypeAndId(type, entityId)
    }

    private fun loadNote(): Note? {
        val store = StorageFactory.getInstanceDirectory().createLoader()

        // A note found by EXTRA_NOTE_ID wins; only when that lookup yields null is the note looked
        // up by the entity id and type.
        return store.findNoteById(
            dataObject.getIntOrNull("EXTRA_NOTE_ID")
        )
            ?: store.findNoteFor(
                dataObject.getInt("EXTRA_ENTITY_ID"),
                dataObject.getString("EXTRA_ENTITY_TYPE")
            )
    }

    private fun setupActions() {
        // Only VIEW mode gets overflow items; any other mode gets an empty list, which clears edit
        // and delete while editing.
        val items = when (presenter.mode) {
            NoteMode.VIEW -> {
                listOf(
                    ActionItem(
                        id = 1,
                        icon = DrawableRes.ic_edit,
                        text = getStringRes(StringRes.edit),
                        click = this::onEditClick
                    ),
                    ActionItem(
                        id = 2,
                        icon = DrawableRes.ic_delete,
                        text = getStringRes(StringRes.delete),
                        click = this::onDeleteClick
                    )
                )
            }
            else -> emptyList()
        }
        cache3.topBar?.apply {
            setMoreOptions(items)
            // The save icon is removed by its tag on every call and added back only in EDIT, so
            // switching to VIEW takes it away.
            removeIconByTag("save")
            if (presenter.mode == NoteMode.EDIT)
                addActionIcon(DrawableRes.ic_done, this@NoteEditFragment::onSaveClick, "save")
        }

    }

    private fun onDeleteClick() {
        Dialogs.material2(activity)
            .setMessage(getStringRes(StringRes.note_delete_confirmation_message))
            .setPositiveButton(StringRes.delete) { _, _ -> deleteNote() }
            .setNegativeButton(StringRes.cancel, null)
            .show()
    }

    private fun deleteNote() {
        presenter.deleteNote()
        // The DELETE event is bubbled only after the presenter has removed the note.
        bubbleEvent(
            EventFactory.notesUpdated(NoteType.DELETE)
        )

        launchPick(createRoot())
    }


    private fun onEditClick() {
        // Changing the mode alone leaves the toolbar as it was, so setupActions is called right
        // after.
        presenter.setMode(NoteMode.EDIT)
        setupActions()
    }

    // An existing note is only overwritten after the user confirms.
    private fun onSaveClick() {
        if (presenter.hasNote())
            showSaveConfirmation()
        else
            saveNote()
    }

    private fun onSaveConfirmed() {
       saveNote()
    }

    private fun saveNote() {

        // The type is read before presenter.saveNote, because saving creates the note when none
        // exists and hasNote would then report true; a new note therefore reports CREATE and an
        // existing one UPDATE.
        val type = when (presenter.hasNote()) {
            true -> NoteType.UPDATE
            else -> NoteType.CREATE
        }

        presenter.saveNote()
        // After saving, the screen returns to VIEW and rebuilds the toolbar before the event is
        // sent.
        presenter.setMode(NoteMode.VIEW)
        setupActions()

        bubbleEvent(EventFactory.notesUpdated(type))

    }

    private fun showSaveConfirmation() {
        Dialogs.material2(activity)
            .setMessage(getStringRes(StringRes.note_save_confirmation_message))
            .setPositiveButton(StringRes.save) { _, _ -> onSaveConfirmed() }
            .setNegativeButton(StringRes.cancel, null)
            .show()
    }

    override fun onBackPressed(): Boolean {
        // Back while editing an existing note returns to VIEW without calling saveNote and
        // consumes the press; while creating a new note (note is null) or in VIEW, it falls
        // through to the default handling.
        return if (presenter.mode == NoteMode.EDIT && presenter.note != null) {
            presenter.setMode(NoteMode.VIEW)
            setupActions()
            true
        } else super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle) {
        super.onCreate(savedInstanceState)
        presenter.onCreate(savedInstanceState)
    }

    override fun onStart() {
        super.onStart()
        presenter.onStart()
    }

    override fun onResume() {
        super.onResume()
        presenter.onResume()
    }


    override fun createView(ctx: Context, parent: ViewGroup?): View {
        return presenter.getOrCreateView(ctx, parent).itemView
    }

    override fun onPause() {
        super.onPause()
        presenter.onPause()
    }

    override fun onViewCreated(v: View) {
        super.onViewCreated(v)
        // Toolbar setup waits until the view has been created.
        setupActions()
    }

    companion object
}
