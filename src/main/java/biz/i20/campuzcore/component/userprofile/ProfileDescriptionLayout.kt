/*
 * Collapses a profile description to a fixed height with a fading overlay when its content is
 * taller than that height, and lets an expander toggle switch between collapsed and full height.
 * At construction, heights are reset to wrap content and the description is hidden. A one-time
 * global layout listener then measures the full height. If the content overflows, the expander and
 * the fade are shown and the initial state comes from isExpandable. Otherwise the layout is marked
 * expanded and both controls are hidden. Later toggles go through setExpandedAndApply, which
 * writes the heights for the current isExpanded value.
 */
package biz.i20.campuzcore.component.userprofile

import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.CompoundButton
import androidx.core.view.updateLayoutParams
import biz.i20.campuzcore.R
import biz.i20.campuzcore.databinding.ComponentProfileNewBinding
import ui.viewext.FabHelper as KeyboardUtils

internal class ProfileDescriptionLayout(
        private val componentProfileNewBinding: ComponentProfileNewBinding,
        private val userEntityComponent: UserProfileComponent,
        private val isExpandable: Boolean
) {

    private val profileDescription: View = componentProfileNewBinding.descriptionWrapper
    private val expander = componentProfileNewBinding.expander
    private val fadingView: View = componentProfileNewBinding.fading

    private val resources = profileDescription.resources
    private val collapsedHeight = resources.getDimensionPixelSize(R.dimen.my_profile_description_collapsed)
    private val topPartHeight = computeTopPartHeight()
    private var fadingHeight = resources.getDimensionPixelSize(R.dimen.fading_height)

    var isExpanded: Boolean = false
        private set

    private var expandedHeight = 0
    private var overflowHeight = 0
    /**
     * This is never reassigned here, so when expanded the fading overlay gets zero height.
     */
    private var fadingExpandedHeight = 0


    /**
     * Only the flag changes; no heights are applied until setExpandedAndApply runs.
     */
    fun setExpandedFlag(value: Boolean) {
        isExpanded = value
    }

    private fun computeTopPartHeight(): Int {
        return UserProfileComponent.calculateHeight(
                userEntityComponent,
                resources.getDimensionPixelSize(R.dimen.my_profile_top_part_height)
        )
    }

    init {
        resetLayoutHeights()
        // INVISIBLE rather than GONE keeps the view in layout so it still gets measured, while
        // hiding the uncollapsed content until the decision is made.
        profileDescription.visibility = View.INVISIBLE

        // Measures the full description once, then decides whether it can be collapsed
        profileDescription.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // Height is still WRAP_CONTENT from resetLayoutHeights here, so this is the full
                // content height.
                expandedHeight = profileDescription.measuredHeight

                // For example, content measuring 300 px against a 200 px collapsed height gives
                // 100, so the expander appears; 200 or less gives no expander.
                overflowHeight = expandedHeight - collapsedHeight
                if (overflowHeight > 0) {
                    expander.visibility = View.VISIBLE
                    fadingView.visibility = View.VISIBLE

                    // The toggle's checked state after the click becomes the expanded state.
                    expander.setOnClickListener { v -> setExpandedAndApply((v as CompoundButton).isChecked) }

                    fadingView.setBackgroundResource(
                            R.drawable.user_picker_bottom_gradient
                    )

                    setExpandedAndApply(isExpandable)
                } else {
                    // Heights are not applied on this path, so the description stays at
                    // WRAP_CONTENT.
                    setExpandedFlag(true)
                    expander.visibility = View.GONE

                    fadingView.visibility = View.GONE
                    fadingView.background = null
                }

                profileDescription.visibility = View.VISIBLE
                // The listener is removed after the first pass so that later layouts, with fixed
                // heights applied, do not re-measure a clipped height.
                profileDescription.viewTreeObserver.removeOnGlobalLayoutListener(this)
            }
        })
    }

    private fun resetLayoutHeights() {
        profileDescription.updateLayoutParams {
            this.height = ViewGroup.LayoutParams.WRAP_CONTENT
        }

        fadingView.updateLayoutParams {
            height = fadingHeight
        }
    }

    private fun applyLayoutHeights() {
        profileDescription.updateLayoutParams {
            height = if (isExpanded)
                expandedHeight
            else
                collapsedHeight
        }

        fadingView.updateLayoutParams {
            height = if (isExpanded)
                fadingExpandedHeight
            else
                fadingHeight
        }
    }

    private fun setExpandedAndApply(value: Boolean) {
        isExpanded = value
        applyLayoutHeights()
    }


}
