/*
 * Builds the group picker view: a list of checkboxes fed by a GroupSelectionVm, and a ready
 * button. The selection starts from the ids passed in. Each checkbox change updates both its item
 * and the selection, and ready hands a copy of the selected ids to the listener. The item stream
 * is observed on the main thread with errors logged, and its subscription goes to the given
 * Trackable.
 */
package biz.i20.campuzcore.feature.picker.grouppicker.vm

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.subscription.Trackable
import app.view.setVisibleOrGone
import biz.i20.campuzcore.R
import biz.i20.campuzcore.feature.picker.grouppicker.item.GroupSelectionItemVm
import biz.i20.campuzcore.group.selection.GroupListSource
import biz.i20.campuzcore.group.selection.GroupSelectionVm
import com.google.android.material.button.MaterialButton
import io.reactivex.android.schedulers.AndroidSchedulers
import timber.log.Timber

/**
 * Group picker: the groups found, each with a checkbox, and a ready button that hands back the
 * ticked ids.
 */
class GroupPickerVm(
    private val activity: Activity,
    private val trackable: Trackable,
    selectedIds: MutableSet<Int>,
    private val onSelectListener: (Set<Int>) -> Unit,
) : Trackable by trackable {

    private val selection = GroupSelectionVm(selectedIds, GroupListSource())
    private val adapter = ItemsAdapter()

    fun createView(inflater: LayoutInflater, parent: ViewGroup?): View =
        inflater.inflate(R.layout.view_picker, parent, false).apply {
            // The picker layout's search field is hidden for groups.
            findViewById<View>(R.id.search).setVisibleOrGone(false)
            findViewById<RecyclerView>(R.id.list).apply {
                layoutManager = LinearLayoutManager(activity)
                adapter = this@GroupPickerVm.adapter
            }
            findViewById<MaterialButton>(R.id.ready).setOnClickListener {
                // A fresh HashSet, so the listener holds a snapshot that later ticks do not
                // change.
                onSelectListener(HashSet(selection.selectedIds))
            }
            selection.observeItems()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ adapter.setItems(it) }, Timber::e)
                .also(::track)
        }

    private inner class ItemsAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        private var items: List<GroupSelectionItemVm> = emptyList()

        fun setItems(items: List<GroupSelectionItemVm>) {
            this.items = items
            // The whole list is redrawn on each emission.
            notifyDataSetChanged()
        }

        override fun getItemCount() = items.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            object : RecyclerView.ViewHolder(CheckBox(parent.context)) {}

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val item = items[position]
            (holder.itemView as CheckBox).apply {
                // Cleared first so that setting isChecked for this item does not fire the listener
                // left from the row's previous item.
                setOnCheckedChangeListener(null)
                text = item.group.entity.getString("name")
                isChecked = item.isChecked
                // Rows the user may not change stay visible but cannot be toggled.
                isEnabled = item.isMutable
                setOnCheckedChangeListener { _, checked ->
                    item.isChecked = checked
                    // Keeps the selection in step, since ready reads the ids from it and not from
                    // the items.
                    selection.setSelected(item.group.id, checked)
                }
            }
        }
    }
}
