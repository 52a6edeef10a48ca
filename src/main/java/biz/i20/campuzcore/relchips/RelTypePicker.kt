/*
 * Shows a list of users grouped under letter dividers, with a progress bar, an empty-state text
 * and an optional ready button. attach must run first: it stores the root view and subscribes to
 * the interactor's result stream and search-started stream, and each subscription is registered
 * through track. Results go to setData, which builds items off the main thread and passes them to
 * setItems. setItems then switches between the progress bar, the empty text and the list, and
 * diffs the adapter.
 */
package biz.i20.campuzcore.relchips

import com.mikepenz.fastadapter.FastAdapter
import com.mikepenz.fastadapter.adapters.ItemAdapter
import com.mikepenz.fastadapter.diff.FastAdapterDiffUtil
import android.content.res.ColorStateList
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import biz.i20.campuzcore.R.id as ViewIds
import biz.i20.campuzcore.theme.ThemeManager
import biz.i20.campuzcore.ui.adapter.BindableItem
import biz.i20.campuzcore.divider.AlphabeticDividerItem
import biz.i20.campuzcore.feature.picker.userpicker.UserPickerModel
import biz.i20.campuzcore.user.selection.SelectableUserItem
import biz.i20.campuzcore.user.selection.UserSelectionItemVm as SelectionItemVm
import com.google.android.material.button.MaterialButton
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import me.zhanghai.android.materialprogressbar.MaterialProgressBar
import app.subscription.Trackable
import app.view.setVisibleOrGone
import timber.log.Timber

/**
 * Through delegation, each track call here registers the subscription with rxTrackable.
 */
class RelTypePicker(private val rxTrackable: Trackable,
                    private val interactor: UserPickerModel,
                    private val readyEnabled: Boolean,
                    private val onReadyClick: () -> Unit)
    : Trackable by rxTrackable {
    /**
     * Set by attach. onSearchStarted and setItems read it, so they throw if attach has not run.
     */
    private lateinit var v: View
    private val itemsAdapter = ItemAdapter<BindableItem<*, *>>()

    fun attach(v: View) {
        this.v = v

        v.findViewById<RecyclerView>(ViewIds.list).adapter = FastAdapter.with(itemsAdapter)

        interactor.searchResultUpdates()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::setData, Timber::e)
                .also(::track)

        interactor.searcher.observeSearchStarted()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ onSearchStarted() }, Timber::e)
                .also(::track)

        v.findViewById<MaterialButton>(ViewIds.ready).setOnClickListener { onReadyClick() }
        v.findViewById<MaterialButton>(ViewIds.ready).setVisibleOrGone(readyEnabled)

        val progressTint = ThemeManager.getCurrent().getColorValue(ThemeManager.ThemeColorKey.LOADER_COLOR)
        v.findViewById<MaterialProgressBar>(ViewIds.pg).supportProgressTintList =
                ColorStateList.valueOf(progressTint)

    }

    /**
     * Filtering, sorting and grouping run on the computation scheduler. Only the finished item
     * list reaches the main thread.
     */
    fun setData(data: List<SelectionItemVm>) {
        Single.just(data)
                .subscribeOn(Schedulers.computation())
                .map(this::createItems)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(::setItems, Timber::e).also(::track)
    }

    // Users sorted by name, each group preceded by a divider with its first letter
    private fun createItems(list: List<SelectionItemVm>): List<BindableItem<*, *>> {

        // Blank names are dropped, which also keeps first() in the grouping below from throwing on
        // an empty name. Unless readyEnabled is true, only users whose ids are in
        // interactor.selectedIds remain.
        val sortedList = list.asSequence()
                .filter(NonBlankPredicate::isNonBlank)
                .filter { readyEnabled || it.user.id in interactor.selectedIds }
                .sortedWith(NameComparator())

        // groupBy keeps keys in first-seen order, so the groups follow the sort. For example,
        // Anna, Ben and Bo yield divider A, Anna, divider B, Ben, Bo. The sort is case-sensitive,
        // so names starting with a lowercase letter form separate groups placed after those
        // starting with capitals.
        val grouped = sortedList.groupBy { it.user.fullName.first() }

        val items = mutableListOf<BindableItem<*, *>>()

        for (entry in grouped) {
            items += AlphabeticDividerItem(entry.key.toString())
            items += entry.value.map { SelectableUserItem(it, interactor) }
        }
        return items
    }

    private fun onSearchStarted() {
        v.findViewById<MaterialProgressBar>(ViewIds.pg).setVisibleOrGone(true)
        v.findViewById<TextView>(ViewIds.gap).setVisibleOrGone(false)
        v.findViewById<RecyclerView>(ViewIds.list).setVisibleOrGone(false)
    }

    private fun setItems(list: List<BindableItem<*, *>>) {
        v.findViewById<MaterialProgressBar>(ViewIds.pg).setVisibleOrGone(false)
        // The empty text and the list never show together: gap is visible only when the list is
        // empty.
        v.findViewById<TextView>(ViewIds.gap).setVisibleOrGone(list.isEmpty())
        v.findViewById<RecyclerView>(ViewIds.list).setVisibleOrGone(list.isNotEmpty())
        // The new list is compared with the adapter's current items, and only the differences are
        // applied.
        FastAdapterDiffUtil.set(itemsAdapter, list)
    }

    private class NameComparator : Comparator<SelectionItemVm> {
        override fun compare(o1: SelectionItemVm, o2: SelectionItemVm): Int {
            // Plain String order compares character codes rather than using locale rules.
            return compareValues(o1.user.fullName, o2.user.fullName)
        }
    }


    private object NonBlankPredicate {
        fun isNonBlank(it: SelectionItemVm) = it.user.fullName.isNotBlank()
    }

}
