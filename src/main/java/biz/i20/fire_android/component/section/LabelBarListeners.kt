/*
 * Pairs the cluster and label click listeners that CommentSection.bind hands to the firegram
 * controller.
 */
package biz.i20.fire_android.component.section

import biz.i20.fire_android.widget.firegram.labelbar.LabelContainer

class LabelBarListeners(
    val onClusterClickListener: LabelContainer.OnClusterClickListener,
    val onLabelClickListener: LabelContainer.OnLabelClickListener
)
