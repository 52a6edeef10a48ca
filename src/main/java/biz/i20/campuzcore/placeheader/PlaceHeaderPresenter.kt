/*
 * Stores the place in its interactor and binds it to the attached PlaceHeaderView on attach and on
 * each update.
 */
package biz.i20.campuzcore.placeheader

import biz.i20.campuzcore.location.Location
import biz.i20.campuzcore.view.EventAdapter

class PlaceHeaderPresenter(private val interactor: PlaceHeaderInteractor) :
    EventAdapter<PlaceHeaderView>(PlaceHeaderView) {

    private fun render() {
        getView()?.run {
            bind(interactor.place)
        }
    }

    override fun onViewAttached(view: PlaceHeaderView) {
        super.onViewAttached(view)
        render()
    }

    /**
     * Only a non-null place is accepted, so this cannot clear the header.
     */
    fun updatePlace(place: Location) {
        interactor.place = place
        render()
    }

    companion object {
        fun create() = PlaceHeaderPresenter(PlaceHeaderInteractor())
    }

}
