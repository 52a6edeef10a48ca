/*
 * Screen page that creates a new synopsis or edits an existing one's description. createView reads
 * the entity's values, picks the mode from the entity id and builds a HashTagTracker, whose hits
 * open a suggestion dialog. A chosen tag replaces the partial one before the cursor. saveSynopsis
 * sends the trimmed text to SynopsisManager with loading shown during the request, and on success
 * bubbles an event and closes. The companion builds the Screen descriptors whose keys createView
 * reads back.
 */
package biz.i20.campuzcore.hashtag

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ObservableBoolean
import biz.i20.campuzcore.R
import biz.i20.campuzcore.paging.appContext
import biz.i20.campuzcore.observable.BooleanField
import biz.i20.campuzcore.ui.data.observable.ObservableString
import biz.i20.campuzcore.databinding.ComponentSynopsisEditBinding
import biz.i20.campuzcore.model.remote.dto.tags.StreamTags
import biz.i20.campuzcore.model.content.Synopsis
import biz.i20.campuzcore.ng.engine.manager.protobrain.SynopsisManager
import biz.i20.campuzcore.events.EventFactory
import biz.i20.campuzcore.auth.session.AnalyticsHolder
import biz.i20.campuzcore.component.BaseComponent
import biz.i20.campuzcore.component.BaseEntityPage
import biz.i20.campuzcore.util.dialog.Dialogs
import biz.i20.campuzcore.view.alert.error
import biz.i20.data.database.entity.DataObject
import biz.i20.data.database.entity.EntityNode
import biz.i20.data.database.entity.EntityQuery
import biz.i20.data.database.entity.Region
import biz.i20.data.database.entity.Screen
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import app.view.moveCursorToEnd
import ui.viewext.FabHelper
import timber.log.Timber

class SynopsisEditFragment(obj: DataObject<*, *>, component: BaseComponent?) :
    BaseEntityPage(obj, component) {

    /**
     * Null until createView inflates it, and the !! uses below assume the view exists.
     */
    private var binding: ComponentSynopsisEditBinding? = null
    private var synopsisStartTime: Long = 0L
    private var synopsisLength: Long = 0L
    private var mode: EditMode? = null
    /**
     * Stays 0 until createView reads STREAM_ID, and setMode uses it for the CREATE tag loader.
     */
    private var streamId: Int = 0
    private var tracker: HashTagTracker? = null

    val description = ObservableString()
    private val navigationLock = ObservableBoolean()
    val loading: ObservableBoolean = BooleanField()
    private val synopsisManager = SynopsisManager.createRemote()

    enum class EditMode {
        CREATE,
        EDIT,
    }

    /**
     * Replaces the last space-separated token before the cursor. With "hi #mu" and the cursor at
     * 6, the token #mu (length 3) spans 3..6 and becomes "#music ", giving "hi #music ". An empty
     * tag just deletes the token.
     */
    private fun insertHashTag(hashTag: String) {
        val selEnd = binding!!.description.selectionEnd
        val editable = binding!!.description.text
        val substring = editable.subSequence(0, selEnd).toString()
        val split = substring.split(" ")
        if (split.isNotEmpty()) {
            val first = split[split.size - 1]
            val newEntry = if (hashTag.isEmpty()) "" else "$hashTag "
            editable.replace(selEnd - first.length, selEnd, newEntry)
            binding?.description?.requestFocus()
        }
    }

    private fun onSaveOrEditComplete() {
        loading.set(false)
    }

    private fun onError(e: Throwable) {
        Timber.d(e)
        error(e)
    }

    private fun onSaveSuccess(description: String) {
        AnalyticsHolder.AppEvents.createFragment(description)
        bubbleEvent(EventFactory.receiveNewSynopsis())
        finishWithSuccess()
    }

    private fun onEditSuccess(synopsis: Synopsis) {
        // The old title comes from the entity's stored description, the new one from the Synopsis
        // the server returned.
        AnalyticsHolder.AppEvents.editFragment(
            oldTitle = entity.getString("description"),
            newTitle = synopsis.description ?: "",
        )
        bubbleEvent(EventFactory.synopsisEdited(synopsis))
        finishWithSuccess()
    }

    private fun finishWithSuccess() {
        showErrorRes(R.string.synopsis_successfully_saved)
        close()
    }

    /**
     * Replaces the selection with the given text and puts the cursor after it, and an unfocused
     * field appends at the end. Example: "ab|cd" with # gives "ab#cd" with the cursor at 3.
     * setText fires the tracker's text watch, so inserting # after a space yields the token # and
     * can open the hashtag dialog.
     */
    private fun insertTextAtCursor(mention: String) {
        val text = binding!!.description.text.toString()
        if (!binding!!.description.isFocused) {
            binding?.description?.let { it.moveCursorToEnd() }
        }
        val selStart = binding!!.description.selectionStart
        val selEnd = binding!!.description.selectionEnd
        val left = text.substring(0, selStart)
        val right = text.substring(selEnd)
        val newText = left + mention + right
        binding?.description?.setText(newText)
        binding?.description?.setSelection(selStart + mention.length)
        binding?.description?.requestFocus()
    }

    private fun showDescriptionRequired() {
        Dialogs
            .createMessageDialog(activity, R.string.description_must_be_filled)
            .show()
    }

    private fun showHashTagDialog(query: String, candidates: List<String>) {
        // Candidates are copied into an ArrayList for newInstance, and the listener routes the
        // pick to insertHashTag.
        val dialog = HashTagDialog.newInstance(query, ArrayList(candidates)).apply {
            addListener(object : HashTagDialog.HashTagListener {
                override fun onSelected(hashTag: String) {
                    insertHashTag(hashTag)
                }
            })
        }
        dialog.show(activity.supportFragmentManager, null)
    }

    override fun onBackPressed(): Boolean {
        // A set lock consumes one back press and clears itself instead of leaving the page.
        if (navigationLock.get()) {
            navigationLock.set(false)
            return true
        }
        if (mode == EditMode.CREATE) {
            AnalyticsHolder.AppEvents.cancelCreateFragment()
        }
        return super.onBackPressed()
    }

    fun setMode(mode: EditMode?) {
        this.mode = mode
        // CREATE loads the stream's default tags by streamId, and any other mode loads the
        // synopsis's own tags by entity id.
        val tracker = if (mode == EditMode.CREATE) {
            HashTagTracker.createForStream(this, streamId.toLong())
        } else {
            HashTagTracker.createForSynopsis(this, entity.id.toLong())
        }
        // This StreamTags is what the tracker falls back to when loading fails or returns no tags.
        tracker.defaultTags = StreamTags()
        this.tracker = tracker
    }

    private fun subscribeHashSymbol(): Disposable {
        // Requires the tracker from setMode, and the !! fails if this runs before it.
        return tracker!!.onHashSymbolAppeared()
            .subscribe({
                showHashTagDialog(it.first, it.second)
            }, {
                error(it)
            })
    }

    fun createSynopsis() {
        // A blank description falls back to the HINT, then characters at or below space are
        // trimmed. "   " with hint "Goal" saves "Goal", and if both are blank the required dialog
        // shows instead.
        val s = (description.get().takeIf { it.isNotBlank() }
            ?: entity.getString("HINT")).trim { it <= ' ' }
        if (s.isBlank()) {
            showDescriptionRequired()
            return
        }
        loading.set(true)
        // doOnEvent runs on success and on error alike, so loading clears either way.
        val req = synopsisManager
            .createSynopsis(streamId, synopsisStartTime, synopsisLength, s)
            .observeOn(AndroidSchedulers.mainThread())
            .doOnEvent { _, _ -> onSaveOrEditComplete() }
            .subscribe({ onSaveSuccess(s) }, { onError(it) })
        addToComposite(req)
    }

    fun editSynopsis() {
        val s = description.get().trim { it <= ' ' }
        if (s.isBlank()) {
            showDescriptionRequired()
            return
        }
        loading.set(true)
        // Sends the uuid and the new text, with no HINT fallback unlike create, and the returned
        // Synopsis feeds onEditSuccess.
        val req = synopsisManager
            .fetchSynopsis(entity.getString("uuid"), s)
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSuccess { onSaveOrEditComplete() }
            .subscribe({ onEditSuccess(it) }, { onError(it) })
        addToComposite(req)
    }

    override fun createView(ctx: Context, container: ViewGroup?): View {
        binding = DataBindingUtil.inflate<ComponentSynopsisEditBinding>(
            LayoutInflater.from(ctx),
            R.layout.component_synopsis_edit,
            container,
            false
        )
            .apply { setComponent(this@SynopsisEditFragment) }
        // Must precede setMode, since the CREATE tracker is built from streamId.
        streamId = entity.getInt("STREAM_ID")
        // A positive entity id means an existing synopsis (EDIT), and anything else means CREATE.
        setMode(if (entity.id > 0) EditMode.EDIT else EditMode.CREATE)

        synopsisStartTime = entity.getLong("SYNOPSIS_START_TIME")
        synopsisLength = entity.getLong("SYNOPSIS_LENGTH")
        description.set(entity.getString("description"))
        binding?.description?.setHint(entity.getString("HINT"))
        // setMode has already created the tracker, which the binding and the subscription below
        // both use.
        tracker?.bindTextView(binding!!.description)
        addToComposite(subscribeHashSymbol())
        return binding!!.root
    }

    fun addMention() {
        insertTextAtCursor("@")
    }

    /**
     * Add # symbol in the fragment description
     */
    fun addHashSymbol() {
        insertTextAtCursor("#")
    }

    fun saveSynopsis() {
        FabHelper.hideKeyboard(activity)
        // A null mode takes the edit path.
        if (mode == EditMode.CREATE) {
            createSynopsis()
        } else {
            editSynopsis()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        FabHelper.hideKeyboard(activity)
    }

    companion object {
        /**
         * Builds an edit screen whose entity carries the synopsis id, so createView picks EDIT
         * when that id is positive. No STREAM_ID, HINT or start time is set here.
         */
        fun editSynopsisContent(
            synopsisId: Int,
            synopsisUuid: String,
            title: String,
            description: String,
            length: Long?
        ): Screen {
            val synopsisNode = EntityNode()
            synopsisNode.id = synopsisId
            synopsisNode.setType("synopsis")
            synopsisNode.putValue("title", title)
            synopsisNode.putValue("description", description)
            synopsisNode.putValue("uuid", synopsisUuid)
            synopsisNode.putValue("SYNOPSIS_LENGTH", length)

            val q = EntityQuery(synopsisNode)
            q.setType("synopsis_edit")
            val s = Screen("content")
            val r = Region("content")
            r.addComponent(q)
            s.addRegion(r)
            s.putValue("name", appContext().getString(R.string.synopsis_edit_title))
            return s
        }

        fun createSynopsisContent(
            streamId: Int,
            fragmentStartTime: Long,
            length: Long,
            hintString: String,
        ): Screen {
            // Carries the stream, start time, length and hint that createView and createSynopsis
            // read, and sets no id, unlike the edit screen.
            val synopsisNode = EntityNode()
            synopsisNode.putValue("STREAM_ID", streamId)
            synopsisNode.putValue("SYNOPSIS_START_TIME", fragmentStartTime)
            synopsisNode.putValue("SYNOPSIS_LENGTH", length)
            synopsisNode.putValue("HINT", hintString)
            synopsisNode.setType("synopsis")

            val q = EntityQuery(synopsisNode)
            q.setType("synopsis_edit")
            val s = Screen("content")
            val r = Region("content")
            r.addComponent(q)
            s.addRegion(r)
            s.putValue("name", appContext().getString(R.string.synopsis_create_title))
            return s
        }
    }
}
