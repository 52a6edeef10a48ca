/*
 * Concrete slider pager that inflates component_slider, keeps its binding, and switches between
 * the pager and an empty message depending on whether there are entities. Notes updates reach only
 * the selected page, and pausing also reloads the current page from the database.
 */
package biz.i20.campuzcore.slider.view

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.viewpager.widget.ViewPager
import biz.i20.campuzcore.R
import biz.i20.campuzcore.databinding.ComponentSliderBinding
import biz.i20.campuzcore.attach.Event
import biz.i20.campuzcore.component.BaseComponent
import biz.i20.campuzcore.paging.inflater
import biz.i20.data.database.entity.DataObject
import biz.i20.data.database.entity.EntityNode
import io.reactivex.Completable

class ViewPagerComponent(obj: DataObject<*, *>, parent: BaseComponent?) :
        PagerComponent(obj, parent) {


    private var binding: ComponentSliderBinding? = null

    override fun proceedDataFlowChain(entities: List<EntityNode>): Completable {
        // The binding is null until inflateBinding runs, hence the safe calls; with no entities
        // the empty message keeps the visibility set in the layout.
        if (entities.isEmpty()) {
            binding?.componentSliderViewPager?.visibility = View.GONE
        } else {
            binding?.emptyMessage?.visibility = View.GONE
            binding?.componentSliderViewPager?.visibility = View.VISIBLE
            binding?.pagerAdapter = adapter
        }

        return super.proceedDataFlowChain(entities)
    }

    override fun onEvent(eventObject: Event) {

        when(eventObject.eventType){
            "notesIsUpdated"->{
                onNotesUpdated(eventObject)
            }

            else -> super.onEvent(eventObject)
        }
    }
    override fun inflateBinding(context: Context, container: ViewGroup?): ViewDataBinding {
        val binding: ComponentSliderBinding = DataBindingUtil.inflate(
                context.inflater,
                R.layout.component_slider,
            container,
            false)
        // Kept so that proceedDataFlowChain can toggle visibility and set the adapter later.
        this.binding = binding
        binding.componentSliderViewPager.pageMargin = context.resources.getDimensionPixelSize(R.dimen.slider_margin)
        // Keeps two pages on each side of the current one alive.
        binding.componentSliderViewPager.offscreenPageLimit = 2

        //setup empty message
        var emptyMessage = componentObject.getString("emptyContentMessage")
        // A blank configured message falls back to the closed_data_message string.
        if (emptyMessage.isBlank())
            emptyMessage = context.getString(R.string.closed_data_message)
        binding.emptyMessage.setText(emptyMessage)
        return binding
    }

    override fun onPause() {
        super.onPause()
        // This runs after the base pause, which has already paused the current page.
        currentComponent?.reloadFromDatabase()
    }

    override fun getPagerFromBinding(binding: ViewDataBinding): ViewPager {
        // The cast holds only for bindings produced by inflateBinding above.
        return (binding as ComponentSliderBinding).componentSliderViewPager
    }
}
