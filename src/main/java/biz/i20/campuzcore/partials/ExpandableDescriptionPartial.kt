/*
 * Shows an HTML description with links that the user expands and collapses by clicking, with an
 * arrow rotating to match. The whole partial is hidden when the description is blank.
 */
package biz.i20.campuzcore.partials

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import app.view.setHtmlWithLinks
import app.view.setVisibleOrGone
import biz.i20.campuzcore.R
import biz.i20.campuzcore.component.BaseObjectComponent
import biz.i20.campuzcore.databinding.PartialDescriptionExpandableBinding

class ExpandableDescriptionPartial(parentComponent: BaseObjectComponent): BaseComponent(parentComponent) {

    private lateinit var binding : PartialDescriptionExpandableBinding
    /**
     * Read once, when the partial is constructed, from the data store's info key.
     */
    private val description = dataStore.getString("info")
    private var expanded = false

    override fun hasContent(): Boolean {
        return description.isNotBlank()
    }

    override fun createView(ctx: Context, inflater: LayoutInflater, parent: ViewGroup?): View {
        binding = DataBindingUtil.inflate(inflater, R.layout.partial_description_expandable, parent, false)
        // Gives the layout this partial, so its click binding can reach onClick.
        binding.setPartial(this)
        setRoot(binding.root)
        return root
    }

    override fun onBind(v: View) {
        super.onBind(v)

        binding.description.setHtmlWithLinks(description)
        binding.root.setVisibleOrGone(description.isNotBlank())
    }

    fun onClick(){
        toggle()
    }

    private fun toggle(){
        expanded = !expanded
        setExpanded(expanded)
    }

    private fun setExpanded(expanded : Boolean){
        // The arrow turns to 180 degrees when expanded and back to 0 when collapsed; the
        // description text is shown only while expanded.
        binding.expandableDescriptionArrow.animate().rotation(if(expanded) 180f else 0f)
        binding.description.setVisibleOrGone(expanded)
    }
}
