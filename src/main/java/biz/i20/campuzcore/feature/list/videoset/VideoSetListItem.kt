/*
 * A list row for one synopsis of a video set. It is drawn with layout item_synopsis, held by a
 * SynopsisImageHolder, and carries the component that shows it.
 */
package biz.i20.campuzcore.feature.list.videoset

import android.view.View
import androidx.databinding.DataBindingUtil
import biz.i20.campuzcore.R.layout as LayoutIds
import biz.i20.campuzcore.component.BaseComponent
import biz.i20.campuzcore.databinding.SynopsisImageBinding
import biz.i20.campuzcore.model.content.Synopsis
import biz.i20.campuzcore.synopsis.holder.SynopsisImageHolder
import biz.i20.campuzcore.ui.adapter.BindableItem

/**
 * One synopsis of a video set's stream, shown in the set's list by the given component.
 */
class VideoSetListItem(val component: BaseComponent, val synopsis: Synopsis) :
    BindableItem<Synopsis, SynopsisImageHolder>(synopsis) {

    override val layoutRes: Int = LayoutIds.item_synopsis

    override fun bindView(holder: SynopsisImageHolder, payloads: List<Any>) {
        super.bindView(holder, payloads)
        // The holder fills the row from this item after the base binding has run.
        holder.bindBaseItem(this, payloads)
    }

    /**
     * Wraps the inflated row's binding in a new holder.
     */
    override fun getViewHolder(v: View): SynopsisImageHolder =
        SynopsisImageHolder(DataBindingUtil.bind<SynopsisImageBinding>(v)!!)
}
