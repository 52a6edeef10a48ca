/*
 * Wraps another component's view and a favourite checkbox in one linear layout, with the checkbox
 * on a chosen side. createView inflates the layout, attaches the wrapped part, binds the checkbox
 * to a bookmark toggle built from this component's data store type and id, and then moves the
 * checkbox into place. The toggle also gets every event passed to onEvent, and its check listener
 * is cleared in onBind.
 */
package biz.i20.campuzcore.favorite

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.databinding.DataBindingUtil
import biz.i20.campuzcore.R
import biz.i20.campuzcore.databinding.PartialFavoriteBinding
import biz.i20.campuzcore.attach.Event
import biz.i20.campuzcore.component.BaseObjectComponent
import biz.i20.campuzcore.bookmark.ui.BookmarkToggleComponent
import biz.i20.campuzcore.partials.BaseComponent
class FavoriteComponent(
    parentComponent: BaseObjectComponent,
    private val componentPart: BaseComponent,
    private val side: Side = Side.END
) :
    BaseComponent(parentComponent) {


    private lateinit var binding: PartialFavoriteBinding

    /**
     * Initialised after the BaseComponent constructor has run, reading dataStore's type and id
     * once at that point.
     */
    private val bookmarkDelegate =
        BookmarkToggleComponent(parentComponent, dataStore.type, dataStore.id)

    override fun createView(ctx: Context, inflater: LayoutInflater, group: ViewGroup?): View {
       binding = DataBindingUtil.inflate(inflater, R.layout.partial_favorite, group, false)
        componentPart.attachTo(binding.partWrapper)
        bookmarkDelegate.bindCheckBox(binding.favoriteBtn)
        arrangeFavoriteButton(binding, side)
        root = binding.root
        return root
    }

    override fun onEvent(eventObject: Event) {
        super.onEvent(eventObject)
        bookmarkDelegate.onEvent(eventObject)
    }

    override fun onBind(view: View) {
        super.onBind(view)
        bookmarkDelegate.clearCheckListener()
    }


    private fun arrangeFavoriteButton(binding: PartialFavoriteBinding, side: Side) {
        val favBtn = binding.favoriteBtn
        // A view that still has a parent can't be added again, so it is taken out before addView
        // puts it back at the computed index.
        binding.rootLinear.removeView(favBtn)

        // START and TOP put the button before the part, END and BOTTOM after it
        val viewOrder = if (side == Side.TOP || side == Side.START) 0 else 1
        // Example: Side.TOP gives index 0 with VERTICAL, so the button sits above the part;
        // Side.END gives index 1 with HORIZONTAL, so it sits to the right of the part.
        val orientation = if (side == Side.TOP || side == Side.BOTTOM)
            LinearLayout.VERTICAL
        else
            LinearLayout.HORIZONTAL
        binding.rootLinear.orientation = orientation
        binding.rootLinear.addView(favBtn, viewOrder)

    }

    enum class Side {
        START,
        TOP,
        END,
        BOTTOM
    }
}
