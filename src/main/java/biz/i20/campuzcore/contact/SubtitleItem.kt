/*
 * An adapter item that holds an optional title and inflates the subtitle layout; it adds no
 * binding logic of its own.
 */
package biz.i20.campuzcore.contact

import biz.i20.campuzcore.R.layout as LayoutIds
import biz.i20.campuzcore.databinding.MemberRowBinding
import biz.i20.campuzcore.profile.edit.BindingAdapterItem

class SubtitleItem(val title: String?)
    : BindingAdapterItem<MemberRowBinding>()  {
    private val layoutId = LayoutIds.item_subtitle

    override fun getLayoutId(): Int = layoutId

}
