/*
 * Builds one round TextView marker per cluster of labels and places it inside the frame by a left
 * margin at the label's share of the duration. placeMarkers throws away and rebuilds every marker
 * whenever the labels, the duration or the width change. Each marker keeps its cluster in its tag,
 * so setPassed and the click handler can read it back. setPassed only changes marker alpha and
 * never rebuilds.
 */
package biz.i20.fire_android.widget.firegram.labelbar

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.TextView
import biz.i20.fire_android.widget.firegram.PassableView
import biz.i20.fire_android.widget.firegram.model.Label

/**
 * The bar of labels over the video timeline: each label sits at its share of the duration. Labels
 * closer together than one marker merge into a cluster that shows their count; markers of the time
 * already passed are drawn solid, later ones faded.
 */
class LabelContainer @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), PassableView {

    fun interface OnClusterClickListener {
        fun onClusterClick(labels: List<Label>)
    }

    fun interface OnLabelClickListener {
        fun onLabelClick(label: Label)
    }

    private val labels = mutableListOf<Label>()
    private var durationMillis = 0L
    private var passedMillis = 0L
    private var clusterClickListener: OnClusterClickListener? = null
    private var labelClickListener: OnLabelClickListener? = null
    /**
     * This is 16 dp in pixels. It serves both as the marker's size and as the minimum distance
     * between the starts of two clusters.
     */
    private val markerSize = (16 * resources.displayMetrics.density).toInt()

    fun setLabels(labels: List<Label>) {
        this.labels.clear()
        this.labels.addAll(labels)
        placeMarkers()
    }

    fun addLabel(label: Label) {
        labels.add(label)
        placeMarkers()
    }

    fun setDuration(durationMillis: Long) {
        this.durationMillis = durationMillis
        placeMarkers()
    }

    override fun setPassed(passedMillis: Long) {
        this.passedMillis = passedMillis
        for (i in 0 until childCount) {
            val marker = getChildAt(i)
            // Relies on every child being a marker from addMarker, whose tag is a non-empty label
            // list. A cluster counts as passed once its earliest label is.
            val first = (marker.tag as List<*>).first() as Label
            marker.alpha = if (first.positionMillis <= passedMillis) 1f else 0.5f
        }
    }

    fun setOnClusterClickListener(listener: OnClusterClickListener?) {
        clusterClickListener = listener
    }

    fun setOnLabelClickListener(listener: OnLabelClickListener?) {
        labelClickListener = listener
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Marker positions depend on the width, so a width change places them again. Posting the
        // call runs it after the current layout pass rather than inside onSizeChanged.
        if (w != oldw) post { placeMarkers() }
    }

    private fun xOf(label: Label): Int {
        // The position is clamped to the duration, so labels outside it pin to the edges. Callers
        // must ensure a positive duration. The usable width leaves room for one marker so the last
        // marker stays inside the view; for example, width 416, 16-pixel markers, duration 100000
        // and a label at 25000 give x 100.
        val share = label.positionMillis.coerceIn(0L, durationMillis).toFloat() / durationMillis
        return ((width - markerSize) * share).toInt()
    }

    private fun placeMarkers() {
        removeAllViews()
        // Without a duration or a width no position can be computed, so the bar is left empty.
        if (durationMillis <= 0 || width == 0) return
        val clusters = mutableListOf<MutableList<Label>>()
        for (label in labels.sortedBy { it.positionMillis }) {
            val last = clusters.lastOrNull()
            // Each label is compared with the first label of the current cluster, not the last
            // one. A chain of close labels therefore splits once it drifts a marker's width from
            // the cluster's start: with 16-pixel markers, labels at x 0, 10 and 20 form [0, 10]
            // and [20].
            if (last != null && xOf(label) - xOf(last.first()) < markerSize) {
                last.add(label)
            } else {
                clusters.add(mutableListOf(label))
            }
        }
        clusters.forEach { addMarker(it) }
        // New markers start at full alpha, so the stored passed time is applied to them again.
        setPassed(passedMillis)
    }

    private fun addMarker(cluster: List<Label>) {
        val marker = TextView(context).apply {
            tag = cluster
            gravity = Gravity.CENTER
            setTextColor(Color.WHITE)
            textSize = 9f
            // A single label shows no text, while a cluster shows how many labels it holds.
            text = if (cluster.size > 1) cluster.size.toString() else ""
            background = GradientDrawable().apply {
                shape = GradientDrawable.OVAL
                // A cluster takes the highlight colour if any of its labels is the user's own.
                setColor(if (cluster.any { it.isMine }) Color.rgb(255, 87, 34) else Color.rgb(96, 125, 139))
            }
            setOnClickListener {
                // A single label goes to the label listener; a cluster goes to the cluster
                // listener with all of its labels.
                if (cluster.size == 1) {
                    labelClickListener?.onLabelClick(cluster.first())
                } else {
                    clusterClickListener?.onClusterClick(cluster)
                }
            }
        }
        val params = LayoutParams(markerSize, markerSize, Gravity.CENTER_VERTICAL)
        params.leftMargin = xOf(cluster.first())
        addView(marker, params)
    }
}
