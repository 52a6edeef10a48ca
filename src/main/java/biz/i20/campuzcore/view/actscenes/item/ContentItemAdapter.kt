/*
 * Wraps one ActivityPart as a row using the view_fire_content layout and builds a
 * ContentItemViewHolder for it. createViewHolder casts the binding, so any other binding type
 * throws ClassCastException.
 */
package biz.i20.campuzcore.view.actscenes.item

import androidx.databinding.ViewDataBinding
import biz.i20.campuzcore.R
import biz.i20.campuzcore.databinding.ViewFireContentBinding
import biz.i20.fire_android.activity.ActivityPart
import biz.i20.fire_android.adapter.ModelAdapter

open class ContentItemAdapter(part: ActivityPart) : ModelAdapter<ActivityPart, ContentItemViewHolder>(part) {
    private val layoutId = R.layout.view_fire_content

    override fun createViewHolder(binding: ViewDataBinding): ContentItemViewHolder {
        return ContentItemViewHolder(binding as ViewFireContentBinding)
    }

    override val layoutRes: Int
        get() = layoutId
}
