package biz.i20.campuzcore.view.actscenes.item

import androidx.databinding.ObservableInt
import biz.i20.campuzcore.BR
import biz.i20.campuzcore.databinding.ViewFireContentBinding
import biz.i20.fire_android.R
import biz.i20.fire_android.activity.ActivityPart
import biz.i20.fire_android.activity.Act
import biz.i20.fire_android.adapter.BindingViewHolder
import biz.i20.campuzcore.profile.edit.ObservableFlag
import biz.i20.fire_android.base.title.TimeDisplay
import app.calendar.util.ResourceUtils

class ContentItemViewHolder(binding: ViewFireContentBinding) : BindingViewHolder<ActivityPart, ViewFireContentBinding>(binding) {
    val titleText = TimeDisplay()
    val dateText = TimeDisplay()
    val iconRes = ObservableInt()
    val countText = TimeDisplay()
    val extraInfo = ObservableFlag()

    /**
     * A null duration or getSeconds() result gives null text. The value is multiplied by 1000, so 90
     * becomes 90000. It is formatted in GMT so the device time zone offset is not added to a
     * length.
     */
    private fun formatDate(part: ActivityPart): String? {
        return part.duration?.getSeconds()?.times(1000L)?.let { ts -> ResourceUtils.formatTimestamp(ts) }
    }

    /**
     * The playlist icon is used only for an Act with a non-empty table of contents. All other
     * parts get the play icon.
     */
    private fun resolveIconRes(part: ActivityPart): Int {
        return (part as? Act)
            ?.let { act ->
                act.meta?.tableOfContents?.takeIf { toc -> toc.size > 0 }
                    ?.let { R.drawable.ic_playlist }
            } ?: R.drawable.ic_act_list_item_play
    }

    /**
     * Gives null rather than "0" when there are no scenes.
     */
    private fun formatSceneCount(part: ActivityPart): String? {
        return (part as? Act)?.meta?.tableOfContents?.takeIf { it.size > 0 }?.size?.toString()
    }

    override fun bind(data: ActivityPart) {
        super.bind(data)
        binding.setVariable(BR.holder, this)

        titleText.set(
            data.title
        )

        dateText.set(
            formatDate(data)
        )

        binding.startPosText.text = data.startPos.toString()
        binding.endPosText.text = data.endPos.toString()


        iconRes.set(
            resolveIconRes(data)
        )


        countText.set(
            formatSceneCount(data)
        )

        extraInfo.set(
            data.isAvailable
        )



        val ctx = binding.root.context
        // A new loader per bind. loadInto clears any earlier request on this view first.
        val previewLoader = ContentPreviewLoader(ctx).bindActData(data)
        previewLoader.loadInto(binding.preview)
    }
}
