package app.player

import android.app.Activity
import androidx.appcompat.app.AlertDialog
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.trackselection.MappingTrackSelector
import com.google.android.exoplayer2.trackselection.TrackSelection

/**
 * Offers the video qualities of one renderer ("360p", "720p" ...) in a single-choice dialog and
 * reports the index of the picked one.
 */
class QualitySelector(
    private val trackSelector: DefaultTrackSelector,
    private val trackSelectionFactory: TrackSelection.Factory
) {
    fun interface QualitySelectionListener {
        fun onQualitySelected(position: Int)
    }

    private var selectionListener: QualitySelectionListener? = null

    fun setSelectionListener(listener: QualitySelectionListener?) {
        selectionListener = listener
    }

    /**
     * Does nothing while no track info is mapped. The qualities are listed by height, lowest
     * first, with selectedItem checked.
     */
    fun show(
        activity: Activity,
        title: String,
        mappedTrackInfo: MappingTrackSelector.MappedTrackInfo?,
        rendererIndex: Int,
        selectedItem: String
    ) {
        val info = mappedTrackInfo ?: return
        if (rendererIndex >= info.rendererCount) return
        val trackGroups = info.getTrackGroups(rendererIndex)
        val qualities = (0 until trackGroups.length)
            .flatMap { group -> (0 until trackGroups.get(group).length).map { trackGroups.get(group).getFormat(it).height } }
            .distinct()
            .sorted()
            .map { "${it}p" }
        if (qualities.isEmpty()) return
        AlertDialog.Builder(activity)
            .setTitle(title)
            .setSingleChoiceItems(qualities.toTypedArray(), qualities.indexOf(selectedItem)) { dialog, which ->
                selectionListener?.onQualitySelected(which)
                dialog.dismiss()
            }
            .show()
    }
}
