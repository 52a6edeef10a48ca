/*
 * Groups the five post roles that PostFeature.create fills for one channel.
 */
package biz.i20.campuzcore.channel.post.contract

interface PostFeatureComponents {
    val postCreator: PostCreator
    val postPoller: PostPoller
    val postMarker: PostMarker
    val postSaver: PostSaver
    val postsSource: PostsSource
}
