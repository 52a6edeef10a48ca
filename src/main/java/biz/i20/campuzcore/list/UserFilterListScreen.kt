/*
 * Shows the users available for a meeting and filters them on the device by their education
 * entries: admission-from year, to year and a set of checked education ids. All filter state lives
 * in one mutable InnerFilter held by a BehaviorSubject. Year clicks and education checkboxes
 * change that object in place and emit it again. load() fetches the users once and switchMaps that
 * list onto the subject, so each emission filters the same data again without a new request. The
 * education checkboxes are built from the local store when the view is created.
 */
package biz.i20.campuzcore.list

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import androidx.databinding.DataBindingUtil
import androidx.databinding.ObservableInt
import app.access.EntityRepository
import app.util.types.CollectionType
import app.util.types.SingleCollectionType
import biz.i20.campuzcore.R.layout as LayoutIds
import biz.i20.campuzcore.R.string as StringRes
import biz.i20.campuzcore.databinding.EducationCheckboxBinding
import biz.i20.campuzcore.databinding.UserFilterBinding
import biz.i20.campuzcore.paging.inflaterFrom
import biz.i20.campuzcore.paging.mapErrorsToNetworkException
import biz.i20.campuzcore.network.ZalveroApiManager
import biz.i20.campuzcore.network.response.ListResponse
import biz.i20.campuzcore.parser.ZalveroNgWrapper
import biz.i20.campuzcore.component.BaseComponent
import biz.i20.campuzcore.list.view.EntityListComponent
import biz.i20.campuzcore.collection.model.CollectionDataModel
import biz.i20.campuzcore.collection.merge.EntityGenerator
import biz.i20.campuzcore.util.dialog.Dialogs
import biz.i20.data.database.entity.EntityNode as EntityObject
import biz.i20.data.database.entity.EntityQuery
import biz.i20.data.database.education.NamedRecord
import biz.i20.data.database.model.Item
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.subjects.BehaviorSubject
import org.threeten.bp.LocalDate

class UserFilterListScreen(obj: EntityQuery, parent: BaseComponent?) : EntityListComponent(obj, parent) {
    /**
     * A year of 0 or an empty id list means that criterion is not applied.
     */
    class InnerFilter(var fromYear: Int, var toYear: Int, var checkedEducations: MutableList<Int>) {
        private val hasFilter: Boolean
            get() {
                return checkedEducations.isNotEmpty() || toYear > 0 || fromYear > 0
            }

        companion object {
            fun default(): InnerFilter {
                return InnerFilter(0, 0, mutableListOf())
            }
        }

        /**
         * A user passes when at least one education entry meets every active criterion. Example:
         * fromYear 2015, toYear 0, checked [3]. An entry with from "2015" and education 3 passes.
         * An entry with from "2015" and education 4 fails. A non-numeric "from" parses to null and
         * fails whenever fromYear is set.
         */
        fun filter(nonFiltered: List<EntityObject>): List<EntityObject> {
            // With no criteria the same list instance is returned, not a copy.
            if (!hasFilter) return nonFiltered
            return nonFiltered.filter {
                it.education.any { edu ->
                    (fromYear == 0 || edu.getString("from").toIntOrNull() == fromYear)
                            && (toYear == 0 || edu.getString("to").toIntOrNull() == toYear)
                            && (checkedEducations.isEmpty() || checkedEducations.contains(edu.getInt("education")))
                }
            }
        }
    }

    companion object


    val fromYearField = ObservableInt()
    val toYearField = ObservableInt()

    /**
     * Seeded with the default filter, so the first loaded list is emitted unfiltered right away.
     */
    private val innerFilterObs = BehaviorSubject.createDefault(InnerFilter.default())
    private val currentFilter get() = innerFilterObs.value ?: InnerFilter.default()
    private fun showYearPicker(selected: Int?, maxYear: Int?, titleRes: Int, yearPicked: (Int) -> Unit) {
        // The offered years run from 1950 to maxYear inclusive; both callers pass the current
        // year. indexOf gives -1 when selected is null or not in the range.
        val years = 1950.rangeTo(maxYear ?: (LocalDate.now().year + 10)).toList()
        val ctx = this.getCurrentActivity()
        val title = ctx.getString(titleRes)
        val items = years.map { it.toString() }.toTypedArray<CharSequence>()
        val checkedIndex = years.indexOf(selected)
        Dialogs.createSingleChoiceDialog(ctx, title, items, checkedIndex) { di, i ->
            yearPicked(years[i])
            di.dismiss()
        }.show()
    }

    /**
     * Acts as a toggle: an unset year opens the picker, and a set year is cleared to 0.
     */
    fun onFromYearClick() {
        val filter = currentFilter
        if (filter.fromYear == 0) {
            this.showYearPicker(null, LocalDate.now().year, StringRes.component_list_user_education_pick_admission_year) {
                filter.fromYear = it
                this.fromYearField.set(filter.fromYear)
                this.innerFilterObs.onNext(filter)
            }
        } else {
            filter.fromYear = 0
        }
        // Runs on both branches. After the picker opens, this emits the unchanged filter; the
        // picked year arrives later through the callback, which sets and emits it again.
        this.fromYearField.set(filter.fromYear)
        this.innerFilterObs.onNext(filter)
    }

    /**
     * Same toggle as onFromYearClick, applied to toYear.
     */
    fun onToYearClick() {
        val filter = currentFilter
        if (filter.toYear == 0) {
            this.showYearPicker(null, LocalDate.now().year, StringRes.component_list_user_education_pick_admission_year) {
                filter.toYear = it
                this.toYearField.set(filter.toYear)
                this.innerFilterObs.onNext(filter)
            }
        } else {
            filter.toYear = 0
        }
        this.toYearField.set(filter.toYear)
        this.innerFilterObs.onNext(filter)
    }

    /**
     * Changes the shared filter's id list in place and then emits it, which filters the loaded
     * users again.
     */
    private fun updateCheckedEducations(edu: NamedRecord, checked: Boolean) {
        val filter = currentFilter
        if (checked) {
            filter.checkedEducations.add(edu.id)
        } else {

            filter.checkedEducations.remove(edu.id)
        }
        this.innerFilterObs.onNext(filter)

    }

    private fun inflateEducationCheckbox(edu: NamedRecord, inflater: LayoutInflater, container: ViewGroup): View {
        val binding = DataBindingUtil.inflate<EducationCheckboxBinding>(inflater, LayoutIds.partial_education_checkbox, container, false)
        binding.name = edu.name
        // Each check or uncheck goes straight into the shared filter; this screen does not keep a
        // separate checkbox state.
        binding.checkBox.setOnCheckedChangeListener { _, checked -> updateCheckedEducations(edu, checked) }
        return binding.root
    }

    private fun populateFilters(view: View) {
        val binding = UserFilterBinding.bind(view)
        binding.screen = this
        val educations = EntityRepository.getStore().findAllModelsByType("education")
        val inflater = view.context.inflaterFrom()
        val group = binding.filters
        // Checkboxes are added in descending name order.
        educations.map { NamedRecord(it) }.sortedByDescending { it.name }.map { inflateEducationCheckbox(it, inflater, group) }.forEach {
            group.addView(it)
        }
    }

    override fun createView(ctx: Context, group: ViewGroup?): View {
        return super.createView(ctx, group).also {
            // The recycler is taken from mViewHolder after super.createView returns, and nested
            // scrolling is turned off before the filter checkboxes are added to the same view.
            ViewCompat.setNestedScrollingEnabled(this.mViewHolder.recyclerView, false)
            populateFilters(it)
        }
    }

    override fun createModelFlow(): CollectionDataModel {
        return CollectionDataModel.createDefault(this, generator = object : EntityGenerator {
            override fun hasNextPage(): Boolean {
                return true
            }

            private fun toUserEntities(response: ListResponse<com.google.gson.JsonObject>): List<EntityObject> {
                return ZalveroNgWrapper.current().parseEntitiesOutside(response.data, "user").map { EntityObject(it) }
            }

            // Release builds keep the loaded list as it is, empty or not.
            private fun fallbackUsers(users: List<EntityObject>): List<EntityObject> {
                return users
            }

            private fun filterUsers(data: List<EntityObject>, filter: InnerFilter): List<EntityObject> {
                return filter.filter(data)
            }

            private fun switchToFilteredUsers(screen: UserFilterListScreen, data: List<EntityObject>): Observable<List<EntityObject>> {
                // Each filter emission maps over the one list loaded earlier.
                return screen.innerFilterObs.map { filterUsers(data, it) }
            }

            // Fetches users, converts errors with mapErrorsToNetworkException, moves to the main
            // thread and parses the "user" entities. switchMap then drops the previous filter
            // subscription whenever a new list arrives. The params value is ignored.
            override fun load(params: Unit): Observable<List<EntityObject>> {
                return ZalveroApiManager.current()
                        .getUsersAvailableForMeeting().mapErrorsToNetworkException().observeOn(AndroidSchedulers.mainThread())
                        .map { toUserEntities(it) }.map { fallbackUsers(it) }
                        .toObservable()
                        .switchMap { switchToFilteredUsers(this@UserFilterListScreen, it) }
            }

            // Load failures are reported as the "user" collection type.
            override fun getLoadError(): CollectionType {
                return SingleCollectionType("user")
            }

        })
    }

    override val layoutResId: Int get() {
        return LayoutIds.component_list_user_education
    }

    override fun emptyMessage(): String {
        return this.getStringRes(StringRes.component_meeting_user_list_no_users)
    }

}
