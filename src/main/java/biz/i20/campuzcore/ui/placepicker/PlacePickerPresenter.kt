/*
 * Keeps the list of places picked so far and shows it in a PlacePickerView. Picking more goes
 * through the parent component's picker, and the result replaces the whole list; removing a row
 * drops that one place. After each change, the listener gets the new list and the view is redrawn.
 * createView must run before onBind or any pick, because both of them reach the lateinit view.
 */
package biz.i20.campuzcore.ui.placepicker

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import biz.i20.campuzcore.component.BaseObjectComponent
import biz.i20.campuzcore.channelpicker.PickerComponent
import biz.i20.campuzcore.location.Place
import biz.i20.campuzcore.partials.BaseComponent
import io.reactivex.android.schedulers.AndroidSchedulers
import timber.log.Timber
import app.subscription.Trackable.Defaults.addDisposable

class PlacePickerPresenter(
    parent: BaseObjectComponent,
    initialPlaces: List<Place>,
    private val places: List<Place>?,
    private val showAddButton: Boolean,
    private val placesChangeListener: (List<Place>) -> Unit
) : BaseComponent(parent) {
    /**
     * A private mutable copy, so edits here leave the caller's initialPlaces list as it was.
     */
    private val pickedPlaces = initialPlaces.toMutableList()
    private lateinit var view: PlacePickerView

    override fun createView(ctx: Context, inflater: LayoutInflater, parent: ViewGroup?): View {
        view = PlacePickerView.createAndBind(ctx, parent)
        setRoot(view.getRootView())
        return root
    }

    override fun onBind(v: View) {
        super.onBind(v)
        view.onAddAction = ::onAddClick
        // Rows report only an id; the first picked place with that id is removed, and an unknown
        // id is ignored.
        view.onRemoveListener = { placeId ->
            val place = pickedPlaces.find {
                it.id == placeId
            }
            if (place != null) {
                removePlace(place)
            }
        }
        updateView()
    }

    private fun onPlacesPick(places: List<Place>) {
        pickedPlaces.clear()
        pickedPlaces.addAll(places)
        placesChangeListener(places)
        updateView()
    }

    private fun removePlace(p: Place) {
        pickedPlaces.remove(p)
        placesChangeListener(pickedPlaces)
        updateView()
    }

    private fun updateView() {
        view.showPlaces(pickedPlaces.map {
            PlacePickItemVm(it.id, it.title)
        }, showAddButton)
    }

    fun onAddClick() {
        // When no place list is given, the picker is set up by type; otherwise it is set up by a
        // query limited to the entities of the given places.
        val pickAction = if (places == null) {
            PickerComponent.factory.forType(
                "",
                showAddButton,
                "place",
                true,
                "next"
            )
        } else {
            PickerComponent.factory.forQuery(
                "",
                showAddButton, {
                    it.setEntities(places.map {
                        it.entity
                    }.toMutableList())
                }, true, "next"
            )
        }

        // The current picks are passed in as entities. Each returned entity is wrapped as a Place,
        // the result is handled on the main thread, and errors are only logged.
        val disposable = parentComponent.goPick(pickAction, pickedPlaces.map {
            it.entity
        }).map {
            it.map(::Place)
        }.observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                onPlacesPick(it)
            }, Timber::e)

        addDisposable(disposable)
    }
}
