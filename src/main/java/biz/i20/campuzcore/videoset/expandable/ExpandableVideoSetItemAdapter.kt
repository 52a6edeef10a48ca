/*
 * Wraps one Synopsis as a list item that inflates view_video_set_list_item and binds it through
 * ExpandableVideoSetItemHolder. On each bind the holder reads isExpanded to restore the item's
 * look, then subscribes to expandEvents to animate later expand and collapse changes.
 */
package biz.i20.campuzcore.videoset.expandable

import android.view.View
import androidx.databinding.DataBindingUtil
import biz.i20.campuzcore.R
import biz.i20.campuzcore.component.BaseComponent
import biz.i20.campuzcore.model.content.Synopsis
import biz.i20.campuzcore.databinding.ExpandableVideoSetItemBinding
import biz.i20.campuzcore.ui.adapter.BindableItem
import io.reactivex.subjects.PublishSubject

/**
 * Expandable variant of the video set item.
 */
class ExpandableVideoSetItemAdapter(
    val component: BaseComponent,
    synopsis: Synopsis
) : BindableItem<Synopsis, ExpandableVideoSetItemHolder>(synopsis) {

    /**
     * The holder reads this on every bind to apply the expanded or collapsed look at once, with no
     * animation.
     */
    var isExpanded = false
        private set

    private val onExpand = PublishSubject.create<Boolean>()

    override fun bind(holder: ExpandableVideoSetItemHolder, payloads: List<Any>) {
        super.bind(holder, payloads)
        holder.onBindModel(this)
    }

    /**
     * Equality is by identity, so two items wrapping the same Synopsis still count as different
     * items.
     */
    override fun equals(other: Any?): Boolean {
        return this === other
    }

    override val layoutRes: Int = R.layout.view_video_set_list_item



    override fun createViewHolder(v: View): ExpandableVideoSetItemHolder {
        // DataBindingUtil.bind returns null if the view's layout is not a data-binding layout, and
        // the !! then throws.
        val binding = DataBindingUtil.bind<ExpandableVideoSetItemBinding>(v)!!

        return ExpandableVideoSetItemHolder(binding)
    }

    /**
     * hide() hands out the subject as a plain Observable, so subscribers can listen but cannot
     * push values into it.
     */
    fun expandEvents() = onExpand.hide()
}
