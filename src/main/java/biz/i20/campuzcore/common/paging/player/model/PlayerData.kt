/*
 * Holds video details reported when the player is ready, with the duration in milliseconds.
 */
package biz.i20.campuzcore.common.paging.player.model

data class PlayerData(
        val duration: Long = 0
)
