/*
 * View holder for a synopsis row that binds only its hashtag-linkified text and a like presenter,
 * both exposed as observable fields that the layout reads.
 */
package biz.i20.campuzcore.synopsis.holder

import androidx.databinding.ObservableField
import biz.i20.campuzcore.databinding.SynopsisActionsBinding
import biz.i20.campuzcore.hashtag.HashtagLinker
import biz.i20.campuzcore.model.content.Synopsis
import biz.i20.campuzcore.component.BaseComponent
import biz.i20.campuzcore.ui.adapter.BindingViewHolder
import biz.i20.campuzcore.util.likes.LikePresenter
import biz.i20.campuzcore.ui.binding.observable.ObservableValue

/**
 * View holder for synopsis item with linkified text content and like events
 */
class SynopsisActionsHolder(private val component: BaseComponent, binding: SynopsisActionsBinding) : BindingViewHolder<Synopsis, SynopsisActionsBinding>(binding) {

    val content = ObservableValue<CharSequence>()
    val events = ObservableField<LikePresenter>()


    /**
     * Setting the holder and flushing pending bindings here makes the layout observe content and
     * events before the first onBindModel.
     */
    init {
        binding.setHolder(this)
        binding.executePendingBindings()
    }

    override fun onBindModel(model: Synopsis) {
        content.set(HashtagLinker.linkify(component.activity, model))
        events.set(LikePresenter(component, model))
    }
}
