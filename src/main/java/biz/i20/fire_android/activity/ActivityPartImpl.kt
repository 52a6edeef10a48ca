/*
 * Adapts a Fire inside its parent Act to ActivityPart. The thumbnail and fallback title come from
 * the parent's actData, and the positions come from the Fire's metadata.
 */
package biz.i20.fire_android.activity

import android.content.Context
import biz.i20.fire_android.activity.Act
import biz.i20.fire_android.activity.Fire
import biz.i20.fire_android.activity.Thumbnail
import org.threeten.bp.Duration

class ActivityPartImpl(private val parent: Act, private val part: Fire) : ActivityPart {
    /**
     * This implementation reports itself unavailable every time it is read.
     */
    override val isAvailable: Boolean
        get() = false

    /**
     * part.length is read as a count of seconds.
     */
    override val duration: Duration
        get() = Duration.ofSeconds(part.length)

    override fun getImage(ctx: Context): Thumbnail {
        return parent.actData.pickThumbnail(ctx)
    }

    /**
     * Bundles the parent and the part so they can be parcelled together.
     */
    override fun toItem() = ActivityItem(parent, part)

    // Falls back to the parent act's title when the part has no comment
    override val title: String
        get() = part.comment.takeUnless { it.isNullOrEmpty() } ?: parent.actData.title

    /**
     * startPos and endPos each call ensureMeta() again on every read.
     */
    override val startPos: Int
        get() = part.ensureMeta().sceneFireAuthorsCount

    override val endPos: Int
        get() = part.ensureMeta().scenesFiresCount
}
