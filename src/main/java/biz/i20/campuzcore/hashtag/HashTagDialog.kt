/*
 * Shows a dialog fragment where the user edits a hashtag search text while a list shows the stored
 * hashtags starting with it, ignoring case. Input arrives in the bundle built by newInstance and
 * is read in onCreate. Every change to searchText runs onTextChanged, which updates the action
 * label and the filtered list. Tapping a row copies that tag into searchText. Registered listeners
 * receive the current text when the field is cleared, or when done is pressed after a change, and
 * the dialog then closes.
 */
package biz.i20.campuzcore.hashtag

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.appcompat.app.AppCompatDialogFragment
import androidx.databinding.DataBindingUtil
import app.view.moveCursorToEnd
import biz.i20.campuzcore.R.layout as LayoutIds
import biz.i20.campuzcore.R.string as StringRes
import biz.i20.campuzcore.observable.ObservableField
import biz.i20.campuzcore.databinding.ViewHashTagDialogBinding
import biz.i20.campuzcore.ui.list.items.HashTagItem
import com.mikepenz.fastadapter.FastAdapter
import com.mikepenz.fastadapter.IAdapter
import com.mikepenz.fastadapter.adapters.ItemAdapter
import com.mikepenz.fastadapter.diff.FastAdapterDiffUtil

class HashTagDialog : AppCompatDialogFragment() {

    interface HashTagListener {
        fun onSelected(tag: String)
    }

    private lateinit var initialText: String
    private lateinit var hashTags: List<String>
    /**
     * True once the text differs from initialText ignoring case; decides whether onDoneClicked
     * notifies listeners or only closes.
     */
    private var textChanged: Boolean = false;

    private lateinit var binding: ViewHashTagDialogBinding
    private val listeners: MutableList<HashTagListener> = mutableListOf()
    private val items = ItemAdapter<HashTagItem>()
    /**
     * The listener is attached at construction, so every set, including the one in onCreate, runs
     * onTextChanged.
     */
    val searchText = ObservableField<String>().apply { addListener { v -> onTextChanged(v) } }
    val actionText = ObservableField<String>()

    private fun updateItems(hashTags: List<String>){
        FastAdapterDiffUtil.set(items, hashTags.map { HashTagItem(it) })
    }

    companion object Factory {
        private const val INITIAL_TEXT = "INITIAL_TEXT"
        private const val HASH_TAGS = "HASH_TAGS"

        /**
         * The list is stored under INITIAL_TEXT and the text under HASH_TAGS, and onCreate reads
         * them with the same pairing, so both places must change together.
         */
        fun newInstance(initialText: String, hashTags: ArrayList<String>) = HashTagDialog().apply {
            arguments = Bundle().also {
                it.putStringArrayList(INITIAL_TEXT, hashTags)
                it.putString(HASH_TAGS, initialText)
            }
        }
    }

    private fun onTextChanged(filter: String) {
        // Clearing the field counts as a choice: listeners get the current text and the dialog
        // closes.
        if (filter.isEmpty()) {
            notifyListenersAndDismiss()
        } else {
            // Example: with initial text "Music", typing "music" leaves textChanged false and
            // shows cancel, while "Musi" sets it true and shows ok.
            textChanged = !initialText.equals(filter, ignoreCase = true)
            val resId =  if (textChanged) StringRes.ok else StringRes.cancel
            actionText.set(resources.getString(resId))
            // Tags Music, Museum and Art with filter "mu" keep Music and Museum.
            val filtered = hashTags.filter { it.startsWith(filter, ignoreCase = true) }
            updateItems(filtered)
        }
    }

    private fun HashTagDialog.requestInputFocus() {
        // Applies pending binding updates at once so the new text is in the field before the
        // cursor moves to its end.
        binding.executePendingBindings()
        binding.selectionField.moveCursorToEnd()
    }

    private fun notifyListenersAndDismiss() {
        listeners.forEach {
            it.onSelected(searchText.get().orEmpty())
        }
        dismiss()
    }

    fun onDoneClicked() {
        if(textChanged){
            notifyListenersAndDismiss()
            return
        }
        dismiss()
    }

    fun onHashTagSelected(hashTag: String): Boolean {
        searchText.set(hashTag)
        requestInputFocus()
        return false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            initialText = it.getString(HASH_TAGS, "")
            hashTags = it.getStringArrayList(INITIAL_TEXT) ?: listOf()
        }

        // Both fields must be assigned before this point, because the set below runs
        // onTextChanged, which reads them.
        updateItems(hashTags)
        searchText.set(initialText)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = DataBindingUtil.inflate(inflater, LayoutIds.view_hash_tag_dialog, container, false)
        binding.dialog = this
        binding.hashTagList.adapter = FastAdapter.with(items).apply {
            // Returning true marks the tap as handled.
            onClickListener = { _: View?, _: IAdapter<HashTagItem>, item: HashTagItem, _: Int ->
                onHashTagSelected(item.model)
                true
            }
        }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requestInputFocus()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.window?.apply {
            // Keeps the soft keyboard shown while the dialog is up.
            setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)
            setBackgroundDrawable(ColorDrawable(Color.WHITE))
        }
        return dialog
    }

    fun addListener(listener: HashTagListener) = listeners.add(listener)
}
