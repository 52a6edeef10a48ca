/*
 * Shows a dossier as a list of days and a list of the selected day's themes, fed by a
 * DossierInteractor built from the object's EXTRA_DOSSIER_ID integer. init subscribes to the
 * interactor's day and theme streams and registers both subscriptions with this component, and
 * createView wraps the two ItemAdapters in FastAdapters for the layout's lists. A day click hands
 * its model back to the interactor, which answers on the theme stream.
 */
package biz.i20.campuzcore.dossier

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import biz.i20.campuzcore.R
import biz.i20.campuzcore.component.BaseComponent
import biz.i20.campuzcore.component.BaseObjectComponent
import biz.i20.campuzcore.ui.adapter.BindableItem
import biz.i20.campuzcore.base.model.state.SelectionState
import biz.i20.campuzcore.databinding.ComponentDossierBinding
import biz.i20.campuzcore.util.ErrorHandler
import biz.i20.data.database.entity.DataObject
import com.mikepenz.fastadapter.FastAdapter
import com.mikepenz.fastadapter.IAdapter
import com.mikepenz.fastadapter.adapters.ItemAdapter
import io.reactivex.disposables.Disposable
import kotlin.Function4
import app.subscription.addTo

class DossierComponent(obj: DataObject<*, *>, parent: BaseComponent) :
    BaseObjectComponent(obj, parent) {

    private val daysAdapter = ItemAdapter<BindableItem<*, *>>()
    private val themesAdapter = ItemAdapter<BindableItem<*, *>>()

    private val interactor: DossierInteractor

    init {
        // The interactor starts loading as soon as it is built, and its subjects do not replay, so
        // only emissions made after the subscriptions below reach this component.
        interactor = DossierInteractor(obj.getInt("EXTRA_DOSSIER_ID"))

        subscribeToDays().addTo(this)
        subscribeToThemes().addTo(this)
    }

    private fun subscribeToDays(): Disposable {
        return interactor.getDaysUpdated().subscribe(::onDaysUpdated, ErrorHandler::report)
    }

    private fun subscribeToThemes(): Disposable {
        return interactor.getThemesUpdated().subscribe(::onThemesUpdated, ErrorHandler::report)
    }

    private fun onItemSelected(item: Any) {
        // The clicked item's day model is the day key, so a cached day is found only when it equals the
        // stored key.
        interactor.selectDay(item)
    }

    private fun onDaysUpdated(days: List<Any>) {

    }

    private fun onThemesUpdated(items: List<Any>) {

    }

    private lateinit var binding: ComponentDossierBinding

    override fun createView(ctx: Context, group: ViewGroup?): View {
        // binding is lateinit and is set only here, and setComponent hands the layout this
        // component.
        binding = DataBindingUtil.inflate(LayoutInflater.from(ctx), R.layout.component_dossier, group, false)!!
        binding.setComponent(this)
        binding.daysList.adapter = (FastAdapter.with(daysAdapter).also {
            // Returning true consumes the day click, and an item with a null model is ignored but
            // still consumed.
            it.onClickListener = { _, _, item, _ ->
                item.model?.let(::onItemSelected)
                true
            }
        })
        binding.themesList.adapter = (FastAdapter.with(themesAdapter).also {
            it.onClickListener = NoOpItemClickListener()
        })
        return binding.root
    }

    // Theme clicks are not handled
    private class NoOpItemClickListener() :
        Function4<View?, IAdapter<BindableItem<*, *>>, BindableItem<*, *>, Int, Boolean> {
        /**
         * Returning false tells FastAdapter the theme click was not handled.
         */
        override fun invoke(view: View?, adapter: IAdapter<BindableItem<*, *>>, item: BindableItem<*, *>, position: Int): Boolean {
            return false
        }

    }

    private val selectionState = SelectionState()


    fun getSelectionState() = selectionState

    companion object
}
