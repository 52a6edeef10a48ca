/*
 * Picks the comments target for an entity by its type. Entities of type "news" get a
 * NewsCommentsTarget. Entities of type "post", and of any other type, get a PostCommentsView that
 * also carries the channel type stored on the component's data object.
 */
package biz.i20.campuzcore.comments

import biz.i20.campuzcore.comments.target.BaseCommentsTarget
import biz.i20.campuzcore.comments.target.news.NewsCommentsTarget
import biz.i20.campuzcore.comments.post.PostCommentsView
import biz.i20.data.database.entity.EntityNode
import biz.i20.data.database.channel.model.Channel

object CommentComponentFactory {

    private fun createPostCommentsModel(
        component: CommentsComponent,
        entityObject: EntityNode
    ): PostCommentsView {
        // This reads the "channelType" value set by createForPost.
        val channelType = Channel.ChannelType
            .fromMachineName(component.dataObject.getString("channelType"))
        return PostCommentsView(
            component,
            entityObject,
            channelType
        )
    }

    fun createCommentsModel(
        component: CommentsComponent,
        entityObject: EntityNode
    ): BaseCommentsTarget {
        // The type string is matched exactly, so only the literal "news" leads to the news target.
        return when (entityObject.type) {
            "post" -> {
                createPostCommentsModel(component, entityObject)
            }

            "news" -> {
                NewsCommentsTarget(component, entityObject)
            }

            else -> {
                // A type that is neither "post" nor "news" is handled like a post, so an
                // unrecognized type still yields a working target instead of failing.
                createPostCommentsModel(component, entityObject)
            }
        }
    }

}
