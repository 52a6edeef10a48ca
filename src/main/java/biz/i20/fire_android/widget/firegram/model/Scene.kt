package biz.i20.fire_android.widget.firegram.model

/**
 * A stretch of the video shown on the scene bar, from its start to its end in milliseconds.
 */
data class Scene(
    val startMillis: Long,
    val endMillis: Long
)
