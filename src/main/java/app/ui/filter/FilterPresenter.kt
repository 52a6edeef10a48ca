/*
 * Connects the four filter checkboxes to an EventFilter. When a view attaches, each view callback
 * is pointed at a handler that passes the checked flag to the matching EventFilter setter. That
 * setter emits a change signal, so streams built with filterPlacesStream filter again.
 */
package app.ui.filter

import app.ui.base.BaseController

class FilterPresenter: BaseController<FilterView>(FilterView.Factory) {

    /**
     * The filter is created once per presenter and kept when views attach again.
     */
    val filter = EventFilter()

    override fun onViewAttached(v: FilterView) {
        super.onViewAttached(v)
        v.allEventsListener = this::onAllEventsCheckedChanged
        v.todayListener = this::onTodayCheckedChanged
        v.comingListener = this::onComingCheckedChanged
        v.favoriteListener = this::onFavoriteCheckedChanged
    }

    private fun onAllEventsCheckedChanged(isChecked: Boolean) {
        filter.setAllEvents(isChecked)
    }

    private fun onComingCheckedChanged(isChecked: Boolean) {
        filter.setComing(isChecked)
    }

    private fun onTodayCheckedChanged(isChecked: Boolean) {
        filter.setToday(isChecked)
    }

    private fun onFavoriteCheckedChanged(isChecked: Boolean) {
        filter.setFavorite(isChecked)
    }
}
