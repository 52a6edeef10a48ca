/*
 * Builds the note editor screen out of smaller presenters and switches it between a read-only and
 * an editable layout. A NoteInteractor owns the note and the current mode; this class reads both
 * from it and copies the note's text into paired label and input views. On save it copies the
 * inputs back before asking the interactor to persist. createView creates every child view and
 * stacks them through the holder's flow helper, and bind fills them and applies the mode. setMode
 * toggles the visibility of the two groups and of the attach button, so the same views serve both
 * modes.
 */
package biz.i20.campuzcore.notes.editor

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import app.view.dpToPx
import biz.i20.campuzcore.R.string as StringRes
import biz.i20.campuzcore.attach.summary.AttachmentSummaryPresenter
import biz.i20.campuzcore.input.layout.InputLayoutViewModel
import biz.i20.campuzcore.notes.Note
import biz.i20.campuzcore.image.header.ImageHeaderPresenter
import biz.i20.campuzcore.ui.list.component.partials.text.styler.BaseTextStyler
import biz.i20.campuzcore.ui.list.component.partials.text.item.TextItem
import biz.i20.campuzcore.notes.editor.attach.AttachPresenter
import biz.i20.campuzcore.photoedit.attach.strip.PhotoStripPresenter
import biz.i20.campuzcore.util.storage.StorageFactory
import biz.i20.campuzcore.view.EventAdapter
import biz.i20.data.database.entity.EntityNode
import ui.viewext.addViews
import ui.viewext.editLayoutParamsTyped

class NoteEditorView(
    private val activity: AppCompatActivity,
    private val interactor: NoteInteractor
) : EventAdapter<CreateNoteViewHolder>(CreateNoteViewHolder) {


    /**
     * Both delegate to the interactor, so mode and note always reflect what it holds.
     */
    val mode get() = interactor.mode
    val note get() = interactor.note

    /**
     * Declared before titleLabel and titleField because both depend on it: the title views exist
     * only when no attachments summary is created, that is when AttachmentSummaryPresenter doesn't
     * support the entity.
     */
    private val attachmentsPresenter = createAttachmentsPresenter()
    private val titleLabel = when (attachmentsPresenter) {
        null -> TextItem()
        else -> null
    }
    private val titleField = when (attachmentsPresenter) {
        null -> InputLayoutViewModel.create()
        else -> null
    }
    private val headerView = ImageHeaderPresenter.create(activity)

    private val descriptionLabel = TextItem()
    private val descriptionField = InputLayoutViewModel.create()

    private val filesView = PhotoStripPresenter()
    /**
     * Receives the note as it is at construction, which is null for a new note; saveNote later
     * passes in the created note.
     */
    private val attachmentsView = AttachPresenter.create(
        activity,
        interactor.note
    )

    companion object {
        fun create(activity: AppCompatActivity, note: Note?, entity: EntityNode?): NoteEditorView {
            val store = StorageFactory.getInstanceDirectory().createLoader()

            return NoteEditorView(
                activity,
                NoteInteractor(note, entity, store)
            )
        }
    }

    private fun onAttachClick() {
        attachmentsView.pickImages()
    }

    private fun bindNote() {
        // Label and field get the same text, so either mode shows the current note; with no note
        // both get null.
        val title = interactor.note?.title
        titleLabel?.setText(title)
        titleField?.setText(title)

        val description = interactor.note?.description
        descriptionLabel.setText(description)
        descriptionField.setText(description)

        // getFiles gives an empty list when there is no note or no folder for it.
        filesView.setPhotos(interactor.getFiles())
    }

    private fun createAttachmentsPresenter(): AttachmentSummaryPresenter? {
        val entity = interactor.getEntity()
        return if (AttachmentSummaryPresenter.isSupported(entity))
            AttachmentSummaryPresenter(activity).apply {
                setEntity(entity)
            }
        else
            null
    }


    override fun bind(v: CreateNoteViewHolder) {
        super.bind(v)
        v.attachAction = this::onAttachClick
        bindNote()

        // Applying the mode here hides the group that doesn't belong to the note's starting mode.
        this.setMode(interactor.mode)
        filesView.bind(filesView.getRequiredView())
        attachmentsView.bind(attachmentsView.getRequiredView())
    }

    fun saveNote() {
        // ensureNote runs first so that a new note and its folder exist before the text is copied
        // into it.
        val n = interactor.ensureNote()
        interactor.updateTitleAndDescription(
            titleField?.text?.toString()?.trim(),
            descriptionField.text.toString().trim()
        )
        interactor.save()
        // Hands the note to the attach presenter, which may have been built before a new note
        // existed.
        attachmentsView.setNote(n)

        // Refreshes the labels so the saved text is shown once the caller switches to VIEW.
        bindNote()
    }

    // Read-only views are shown in VIEW mode, input views in EDIT mode.
    fun setMode(mode: NoteMode) {
        interactor.mode = mode
        // headerView and filesView count as read-only here; the attachments summary is in neither
        // list, so it stays visible in both modes.
        listOfNotNull(
            titleLabel,
            headerView,
            descriptionLabel,
            filesView
        ).forEach {
            val vh = it.getRequiredView()
            vh.itemView.visibility = when (mode) {
                NoteMode.VIEW -> View.VISIBLE
                else -> View.GONE
            }
        }

        (listOfNotNull(
            titleField,
            descriptionField,
            attachmentsView
        ) + attachmentsView.modules).forEach {
            val vh = it.getRequiredView()
            vh.itemView.visibility = when (mode) {
                NoteMode.EDIT -> View.VISIBLE
                else -> View.GONE
            }
        }

        val holder = getView()
        // getView may be null before a view holder exists, in which case the button is left
        // untouched.
        val fab = holder?.attachBtn

        when (mode) {
            NoteMode.EDIT -> fab?.show()
            else -> fab?.hide()
        }

    }

    override fun createView(ctx: Context, parent: ViewGroup?): CreateNoteViewHolder {
        val viewHolder = super.createView(ctx, parent)
        val parentView = viewHolder.content

        // The summary is created first so it leads the reference order, ahead of the title views.
        val attachmentsSummary = attachmentsPresenter?.getOrCreateView(ctx, parentView)?.itemView
        val titleLabel = titleLabel?.createViewWithStylers(ctx, parentView, TitleLabelStyle())?.itemView
        val titleField = titleField?.getOrCreateView(ctx, parentView)?.apply {
            setHintResource(StringRes.note_theme_hint)
        }

        val headerView = headerView.getOrCreateView(ctx, parentView).itemView
        val descriptionLabel = descriptionLabel.createViewWithStylers(ctx, parentView, DescriptionLabelStyle()).itemView
        val descriptionField = descriptionField.getOrCreateView(ctx, parentView).apply {
            setHintResource(StringRes.note_description_hint)
        }

        val filesView = filesView.getOrCreateView(ctx, parentView).itemView
        val attachments = attachmentsView.getOrCreateView(ctx, parentView).itemView

        // listOfNotNull drops the optional summary and title views, and this list order is the
        // order passed to the flow helper.
        val views = listOfNotNull(
            attachmentsSummary,
            titleLabel,
            titleField?.itemView,
            headerView,
            descriptionLabel,
            descriptionField.itemView,
            filesView,
            attachments
        )

        // Each view needs an id so the flow helper can reference it.
        views.forEach {
            it.id = View.generateViewId()
        }

        viewHolder.content.addViews(
            views
        )

        // Set after the views are added to content and have their generated ids.
        viewHolder.contentFlow.referencedIds = views.map { it.id }.toIntArray()

        views.forEach {
            it.editLayoutParamsTyped(ZeroWidthConstraint)
        }


        return viewHolder
    }

    /**
     * Width 0 is MATCH_CONSTRAINT in ConstraintLayout, so each view's width follows its
     * constraints instead of its content; margins are cleared to zero.
     */
    private object ZeroWidthConstraint : (ConstraintLayout.LayoutParams) -> Unit {
        override fun invoke(clp: ConstraintLayout.LayoutParams) {
            clp.width = 0
            clp.setMargins(0, 0, 0, 0)
        }
    }


    fun deleteNote() {
        interactor.delete()
    }

    fun hasNote(): Boolean {
        return interactor.hasNote()
    }


    private class TitleLabelStyle : BaseTextStyler() {
        override fun applyStyle(tv: TextView) {
            super.applyStyle(tv)
            // 8dp of padding above and below and none on the sides; DescriptionLabelStyle applies
            // the same padding.
            tv.setPadding(0,dpToPx(8), 0, dpToPx(8))
        }
    }

    private class DescriptionLabelStyle : BaseTextStyler() {
        override fun applyStyle(tv: TextView) {
            super.applyStyle(tv)
            tv.setPadding(0, dpToPx(8), 0,dpToPx(8))
        }
    }
}
