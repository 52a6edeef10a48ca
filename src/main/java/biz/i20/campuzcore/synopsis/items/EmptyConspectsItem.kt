/*
 * Supplies an empty-list row whose model is a string resource id for its message. getViewHolder
 * builds the nested EmptyConspectsViewHolder. bindView passes the whole item to that holder's
 * onBindModel, which puts the text into messageText.
 */
package biz.i20.campuzcore.synopsis.items

import android.view.View
import androidx.databinding.DataBindingUtil
import biz.i20.campuzcore.R.layout as LayoutIds
import biz.i20.campuzcore.R.string as StringIds
import biz.i20.campuzcore.databinding.EmptyConspectsBinding
import biz.i20.campuzcore.ui.adapter.BindableItem
import biz.i20.campuzcore.ui.adapter.BindingViewHolder

/**
 * The message defaults to the in-stream empty text; callers can pass another string resource.
 */
class EmptyConspectsItem(
    messageRes: Int = StringIds.synopsis_list_in_stream_empty
) : BindableItem<Int, EmptyConspectsItem.EmptyConspectsViewHolder>(messageRes) {

    override val layoutRes = LayoutIds.item_empty_conspects_in_stream

    override fun bindView(holder: EmptyConspectsViewHolder, payloads: List<Any>) {
        super.bindView(holder, payloads)
        // The holder's model type is the item itself, so it receives this rather than going
        // through bindBaseItem.
        holder.onBindModel(this)
    }

    override fun getViewHolder(view: View): EmptyConspectsViewHolder {

        val binding : EmptyConspectsBinding = DataBindingUtil
            .bind(view)!!

        return EmptyConspectsViewHolder(binding)
    }

    override fun equals(other: Any?): Boolean {
        // Equality ignores the message id, so two items with different messages still compare
        // equal.
        return other is EmptyConspectsItem
    }

    class EmptyConspectsViewHolder(
        binding: EmptyConspectsBinding
    ) : BindingViewHolder<EmptyConspectsItem, EmptyConspectsBinding>(binding) {

        override fun onBindModel(model: EmptyConspectsItem) {
            super.onBindModel(model)
            // model.model is the resource id given to the constructor, and setText(Int) resolves
            // it to the string.
            binding.messageText.setText(model.model)
        }

    }
}
