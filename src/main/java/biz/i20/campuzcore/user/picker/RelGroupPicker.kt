package biz.i20.campuzcore.user.picker

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import biz.i20.campuzcore.R.layout as LayoutIds
import biz.i20.campuzcore.R.string as StringRes
import biz.i20.campuzcore.R.id as ViewIds
import biz.i20.campuzcore.feature.picker.userpicker.UserPickerModel
import biz.i20.campuzcore.relchips.RelTypeChips
import biz.i20.campuzcore.relchips.RelTypePicker
import biz.i20.campuzcore.user.relgroup.UserRelGroup
import biz.i20.campuzcore.feature.picker.filter.NameFilter
import biz.i20.campuzcore.feature.picker.filter.RelTypeFilter
import biz.i20.campuzcore.feature.picker.filter.UserSearcher
import biz.i20.campuzcore.feature.picker.filter.query.SearchQueryProvider
import biz.i20.campuzcore.paging.appContext
import app.subscription.Trackable
import app.view.setVisibleOrGone
import biz.i20.data.ng.model.server.SettingsRole
import timber.log.Timber

class RelGroupPicker(
    private val trackable: Trackable,
    private val relGroup : UserRelGroup,
    private val onSelectListener: (UserRelGroup) -> Unit,
    private val multiSelect: Boolean
):Trackable by trackable{
    private val adapter = UserSearcher()
    private val selectionInteractor = UserPickerModel(
        selectedIds = HashSet(relGroup.users),
        searcher = adapter,
        editable = multiSelect
    )

    /**
     * The chips start with only the group's own role selected.
     */
    private val relTypeVm = RelTypeChips(setOf(relGroup.role))
    private val searchVm = SearchQueryProvider(
        appContext().getString(StringRes.user_picker_search_view_int)
    )

    private fun onRelTypeChanged(types: List<SettingsRole>) {
        // Every chip change passes the full current role list to the searcher.
        adapter.addFilter(RelTypeFilter(types))
    }

    private fun onSearchQueryChanged(query: String) {
        adapter.addFilter(NameFilter(query))
    }

    private val resultController = RelTypePicker(trackable, selectionInteractor, multiSelect, ::onReadyClick)

    fun createView(inflater: LayoutInflater, parent: ViewGroup?): View =
        inflater.inflate(LayoutIds.view_user_rel_type_picker, parent, false).apply {

            // Setup relTypes
            relTypeVm.bindChips(findViewById(ViewIds.rel_types))
                .subscribe({ onRelTypeChanged(it) }, { Timber.e(it) })
                .track()

            // Setup search
            searchVm.observeQuery(findViewById(ViewIds.search))
                .subscribe({ onSearchQueryChanged(it) }, { Timber.e(it) })
                .track()

            resultController.attach(findViewById(ViewIds.result))

            // In single-select mode the search field and the result view are hidden, leaving only
            // the role chips.
            findViewById<View>(ViewIds.search).setVisibleOrGone(multiSelect)
            findViewById<View>(ViewIds.result).setVisibleOrGone(multiSelect)
        }


    fun onReadyClick() {
        // The selection is written into the same relGroup instance that is passed in, so holders
        // of that group see the new ids too.
        relGroup.users = selectionInteractor.selectedIds
        onSelectListener(relGroup)
    }
}
