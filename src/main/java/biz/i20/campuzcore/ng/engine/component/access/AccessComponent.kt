/*
 * Builds the access settings view and binds this component to its layout. Stored place and event
 * names are copied into two observable fields from the interactor's settings stream on the main
 * thread. Picking a place or event starts a selection action through pickEntity, then runs the
 * back action and saves the chosen entity through the interactor. All subscriptions are passed to
 * track, and failures go to error.
 */
package biz.i20.campuzcore.ng.engine.component.access

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import biz.i20.campuzcore.R
import biz.i20.campuzcore.databinding.AccessSettingsBinding
import biz.i20.campuzcore.action.ActionFactory
import biz.i20.campuzcore.component.BaseComponent
import biz.i20.campuzcore.component.BaseObjectComponent
import biz.i20.campuzcore.action.ActionFactory.backAction as actionBack
import biz.i20.campuzcore.paging.inflater
import biz.i20.campuzcore.observable.ObservableField
import biz.i20.campuzcore.view.alert.error
import biz.i20.data.database.entity.DataObject
import io.reactivex.android.schedulers.AndroidSchedulers

class AccessComponent(obj: DataObject<*, *>,parent: BaseComponent?): BaseObjectComponent(obj, parent) {

    private lateinit var binding: AccessSettingsBinding
    val placeLiveData = ObservableField<String>()
    val eventLiveData = ObservableField<String>()

    val accessInteractor = AccessInteractor.FACTORY.getInstance()


    override fun createView(ctx: Context, parent: ViewGroup?): View {
        binding = DataBindingUtil.inflate(ctx.inflater, R.layout.component_access_settings, parent, false)
        binding.setComponent(this)

        // Keep the place and event labels in sync with the stored settings
        accessInteractor
            .getSettings()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(::init, ::error)
            .track()

        return binding.root

    }

    /**
     * Called for each settings emission. A missing place or event sets its field to null, so the
     * label is cleared.
     */
    private fun init(settings: AccessSettings) {
        placeLiveData.set(settings.place?.name)
        eventLiveData.set(settings.event?.name)

    }


    fun pickEvent() {
        pickEntity(ActionFactory.placeSelectAction(), null)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // Runs the back action first, then saves the picked entity, on each result of the
                // selection.
                actionBack().execute()
                accessInteractor.setEvent(it)
            }, ::error)
            .track()
    }

    fun pickPlace() {
        pickEntity(ActionFactory.placeBrowseAction(), null)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                actionBack().execute()
                accessInteractor.setPlace(it)
            }, ::error)
            .track()
    }

    companion object

}
