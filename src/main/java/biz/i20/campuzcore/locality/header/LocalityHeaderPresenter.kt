/*
 * Presenter that keeps the current place in its interactor and pushes it to the attached locality
 * header holder. create starts with no place, so the first attach binds null. setPlace stores the
 * place first and rebinds only if a holder is attached.
 */
package biz.i20.campuzcore.locality.header

import biz.i20.campuzcore.location.Place
import biz.i20.campuzcore.view.EventAdapter

class LocalityHeaderPresenter(
    private val interactor: LocalityInteractor
) : EventAdapter<LocalityHeaderViewHolder>(LocalityHeaderViewHolder) {

    companion object {
        fun create() = LocalityHeaderPresenter(LocalityInteractor(null))
    }

    private fun bindLocalTime() {
        getView()?.bindPlace(interactor.place)
    }

    override fun onViewAttached(v: LocalityHeaderViewHolder) {
        super.onViewAttached(v)
        bindLocalTime()
    }

    fun setPlace(place: Place) {
        interactor.place = place
        bindLocalTime()
    }
}
