/*
 * Builds the screen for a channel post while it is being constructed. It sets a display "name" on
 * the root entity: a user's display name for a user, or a channel title from titleFor for a
 * channel. It also swaps the content region's channel component for a new one bound to this
 * screen's entity. The companion's titleFor can be called without an instance.
 */
package biz.i20.campuzcore.channel.post

import android.content.Context
import biz.i20.campuzcore.R.string as StringRes
import biz.i20.campuzcore.paging.addChildNode
import biz.i20.campuzcore.paging.buildObject
import biz.i20.campuzcore.paging.findRegionWith
import biz.i20.campuzcore.question.UserFormatter
import biz.i20.campuzcore.screen.component.template.ContentComponent
import biz.i20.campuzcore.ui.activity.screen.ScreenActivity
import biz.i20.data.database.channel.model.Channel
import biz.i20.data.database.entity.EntityNode
import biz.i20.data.database.entity.Screen

class ChannelPostScreen(obj: Screen, screen: ScreenActivity) : ContentComponent(obj, screen) {

    companion object TitleHelper {
        fun titleFor(ctx: Context, channelEntity: EntityNode): String {
            val channel = Channel(channelEntity)

            // Personal channels use the other user's "surname name", trimmed so that an empty
            // surname leaves no leading space. With no personal user they use the anonymous
            // string. Feedback channels get an empty title, and every other type uses the entity's
            // "name" field.
            return when (channel.channelType) {
                Channel.ChannelType.PERSONAL -> channel.personalUser
                        ?.run { "$surName $name".trim() }
                        ?: ctx.getString(StringRes.anonymous)

                Channel.ChannelType.FEEDBACK -> ""

                else -> channelEntity.getString("name")
            }
        }
    }

    override fun shouldAttachContent(): Boolean = false

    init {
        buildObject(this) {

            val e = rootNode()
            when (e.type) {
                "user" -> setValue("name", UserFormatter.getDisplayName(e))
                "channel" -> setValue("name", titleFor(screen, e))
            }

            // Replace any existing channel component with one bound to this screen's entity
            findRegionWith("content") {

                // Removing before adding leaves only the channel component added below, not a
                // second one next to any the screen already declared.
                components.removeAll { it.type == "channel" }

                addChildNode("channel") {
                    entity = obj.entity
                }
            }
        }
    }
}
