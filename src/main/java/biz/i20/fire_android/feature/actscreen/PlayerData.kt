/*
 * Carries the player's reported duration, in milliseconds, to the presenter.
 */
package biz.i20.fire_android.feature.actscreen

data class PlayerData(
    val durationMillis: Long
)
