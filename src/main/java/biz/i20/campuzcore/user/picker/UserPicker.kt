/*
 * Builds a plain user picker with a search field and no role chips. Each query change adds a
 * NameFilter to the UserSearcher that backs the selection model. The model starts from a copy of
 * the given ids and is editable only in multi-select mode. createView binds the views and tracks
 * the search subscription. The ready button sends the model's selected ids to the listener. The
 * companion object also builds a separate form section for user groups from an EventWorkshopVm.
 */
package biz.i20.campuzcore.user.picker

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import biz.i20.campuzcore.R.layout as LayoutIds
import biz.i20.campuzcore.R.string as StringRes
import biz.i20.campuzcore.R.id as ViewIds
import biz.i20.campuzcore.feature.picker.userpicker.UserPickerModel
import biz.i20.campuzcore.relchips.RelTypePicker
import biz.i20.campuzcore.feature.picker.filter.NameFilter
import biz.i20.campuzcore.feature.picker.filter.UserSearcher
import biz.i20.campuzcore.feature.picker.filter.query.SearchQueryProvider
import com.google.android.material.button.MaterialButton
import app.subscription.Trackable
import biz.i20.campuzcore.component.BaseObjectComponent
import biz.i20.campuzcore.partials.BaseComponent
import biz.i20.campuzcore.settings.SettingsManager
import biz.i20.campuzcore.user.relgroup.UserRelGroup
import biz.i20.campuzcore.workshop.event.vm.EventWorkshopVm
import timber.log.Timber

class UserPicker(
    private val activity:Activity,
    private val trackable: Trackable,
    selectedIds:Set<Int>,
    private val multiSelect: Boolean,
    private val onSelectListener: (Set<Int>) -> Unit
) : Trackable by trackable {

    private val adapter = UserSearcher()
    /**
     * A HashSet copy of the incoming ids, so the caller's set is never the one being edited.
     */
    private val selectionInteractor = UserPickerModel(
        selectedIds = HashSet(selectedIds),
        searcher = adapter,
        editable = multiSelect
    )
    private val searchVm = SearchQueryProvider(
        activity.getString(StringRes.user_picker_search_view_int)
    )

    private fun onSearchQueryChanged(query: String) {
        adapter.addFilter(NameFilter(query))
    }

    /**
     * True is passed here whatever multiSelect is; single selection shows up only as the hidden
     * search field and ready button below.
     */
    private val resultController = RelTypePicker(trackable, selectionInteractor, true, ::onReadyClick)

    fun createView(inflater: LayoutInflater, parent: ViewGroup?): View =
        inflater.inflate(LayoutIds.view_picker, parent, false).apply {

            // Setup search
            searchVm.observeQuery(findViewById(ViewIds.search))
                .subscribe({ onSearchQueryChanged(it) }, { Timber.e(it) })
                .also(::track)

            resultController.attach(findViewById(ViewIds.result))

            findViewById<View>(ViewIds.search).isVisible = multiSelect
            // Only the ready button inside the result area is hidden, so the result list stays
            // visible in single-select mode.
            findViewById<View>(ViewIds.result).findViewById<MaterialButton>(ViewIds.ready).isVisible = multiSelect
        }


    fun onReadyClick() {
        // The listener receives the model's selectedIds as they stand at the moment of the click.
        onSelectListener(selectionInteractor.selectedIds)
    }

    /**
     * The groups come from vm.userGroups, and the roles are read from SettingsManager.current()
     * each time create is called.
     */
    companion object {
        /**
         * A form's section of user groups: the groups the view model holds, picked among the
         * roles of the settings.
         */
        fun create(
            parent: BaseObjectComponent,
            vm: EventWorkshopVm,
            onGroupsChanged: (List<UserRelGroup>) -> Unit
        ): BaseComponent = UserGroupsPart(parent, vm.userGroups, SettingsManager.current().roles, onGroupsChanged)
    }
}
