/*
 * Represents one media box row in a sectioned list. The entity is wrapped in a MediaBox, which is
 * converted once into a ListMediaBoxVm. That snapshot then drives view binding and equality. The
 * item adds two click hooks to the row, one for the start button and one for stop.
 */
package biz.i20.campuzcore.mediabox.list

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.view.setTextOrGone
import app.view.setVisibleOrGone
import biz.i20.campuzcore.R
import biz.i20.campuzcore.component.BaseComponent
import biz.i20.campuzcore.listitem.ListItem
import biz.i20.campuzcore.stream.MediaBox
import biz.i20.campuzcore.ui.holder.BaseViewHolder
import biz.i20.campuzcore.ui.list.section.SectionedListComponent
import biz.i20.campuzcore.ui.list.section.model.item.ClickItem
import biz.i20.data.database.entity.DataObject
import com.mikepenz.fastadapter.listeners.ClickEventHook

class MediaBoxItem(obj: DataObject<*,*>, parent: BaseComponent?): ListItem(obj, parent) {

    val model = MediaBox(obj.entity)

    /**
     * The view model holds only strings and booleans computed here, so every later bind shows the
     * values from when this item was constructed.
     */
    private val viewModel = ListMediaBoxVm.create(model, activity)

    override fun bindData(
        ctx: Context,
        parentHolder: BaseViewHolder,
        bundle: Bundle?,
        checked: Boolean
    ) {
        super.bindData(ctx, parentHolder, bundle, checked)
        // The cast relies on createViewHolder having produced this holder type; any other holder
        // throws ClassCastException.
        val holder: MediaBoxViewHolder = parentHolder as MediaBoxViewHolder
        val binding = holder.binding;
        binding.title.setTextOrGone(viewModel.title)
        binding.address.setTextOrGone(viewModel.description)
        binding.arrow.setVisibleOrGone(viewModel.arrowVisible)
        // Start and stop are mutually exclusive: while streaming only stop is shown, otherwise
        // only start.
        binding.start.setVisibleOrGone(!viewModel.isStreaming)
        binding.stop.setVisibleOrGone(viewModel.isStreaming)
    }

    override fun createDecorators(flow: SectionedListComponent): List<ClickEventHook<ClickItem>> {
       // Keeps the parent's decorators and appends the start-button hook and a MediaBoxStopItem
       // hook.
       return super.createDecorators(flow) + listOf( MediaBoxListItem(flow), MediaBoxStopItem(flow))
    }

    override fun createViewHolder(view: View) = MediaBoxViewHolder(view)

    override fun createItemView(context: Context, parent: ViewGroup?): View {
        return LayoutInflater.from(context).inflate(R.layout.item_media_box, parent, false)
    }

    override fun equals(other: Any?): Boolean {
        // Only the view model values are compared, so two items with the same title, description
        // and flags count as equal.
        return other is MediaBoxItem && this.viewModel == other.viewModel
    }
}
