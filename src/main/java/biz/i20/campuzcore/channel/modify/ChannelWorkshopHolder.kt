/*
 * Renders a DataObject as a channel workshop component through data binding, passing behavior to a
 * presenter created by ChannelMode with this holder. createView must run first: it inflates the
 * layout, links the binding to this component and hands the binding to the presenter. onBindView
 * then forwards the bound view to the presenter's onButtonClick.
 */
package biz.i20.campuzcore.channel.modify

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import biz.i20.campuzcore.R
import biz.i20.campuzcore.channel.modify.widget.ChannelMode
import biz.i20.campuzcore.component.BaseComponent
import biz.i20.campuzcore.component.BaseObjectComponent
import biz.i20.campuzcore.databinding.ComponentChannelWorkshopBinding
import biz.i20.campuzcore.paging.inflater
import biz.i20.data.database.entity.DataObject

class ChannelWorkshopHolder(
    obj: DataObject<*, *>,
    parent: BaseComponent?
) : BaseObjectComponent(obj, parent) {

    /**
     * Assigned only in createView; reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var binding: ComponentChannelWorkshopBinding

    private val presenter = ChannelMode.create(this)

    override fun createView(ctx: Context, group: ViewGroup?): View {
        binding = DataBindingUtil.inflate(
            ctx.inflater, R.layout.component_channel_workshop, group, false
        )
        binding.setComponent(this)
        presenter.bind(binding)
        return binding.root
    }

    override fun onBindView(v: View) {
        super.onBindView(v)
        presenter.onButtonClick(v)
    }

    companion object
}
