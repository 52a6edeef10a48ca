/*
 * Describes one playable piece of an activity: its availability, thumbnail, title, optional
 * duration and start and end positions, plus conversion to a parcelable ActivityItem.
 */
package biz.i20.fire_android.activity

import android.content.Context
import biz.i20.fire_android.activity.Thumbnail
import org.threeten.bp.Duration

interface ActivityPart {
    val isAvailable: Boolean
    fun getImage(ctx: Context): Thumbnail

    fun toItem(): ActivityItem
    val title: String
    val duration: Duration?
    val startPos: Int
    val endPos: Int
}
