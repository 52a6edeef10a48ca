/*
 * Wraps a PostApi so that every call it forwards is subscribed on RxJava's io scheduler, keeping
 * the network work of each Single off the caller's thread. Each method passes its arguments
 * unchanged to the wrapped api and only adds subscribeOn, so results and errors are exactly those
 * of the wrapped api.
 */
package biz.i20.campuzcore.network.api

import biz.i20.campuzcore.domain.data.model.channel.post.ChannelPostRequest
import biz.i20.campuzcore.network.response.ListResponse
import biz.i20.campuzcore.ng.engine.component.access.EntityResponse
import com.google.gson.JsonObject
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

/**
 * Implements the same interface it wraps, so it can stand in for the wrapped api wherever a
 * PostApi is expected.
 */
class IoPostApi(private val api: PostApi) : PostApi {

    override fun getPosts(channelId: Int, limit: Int, offset: Int): Single<ListResponse<JsonObject>> {
        return api.getPosts(channelId, limit, offset)
            .subscribeOn(Schedulers.io())
    }

    override fun deletePost(postId: Int): Single<EntityResponse<JsonObject>> {
        return api.deletePost(postId)
            .subscribeOn(Schedulers.io())
    }

    override fun editPost(postId: Int, channelPost: ChannelPostRequest): Single<EntityResponse<JsonObject>> {
        return api.editPost(postId, channelPost)
            .subscribeOn(Schedulers.io())
    }

    override fun addLike(postId: Int): Single<EntityResponse<JsonObject>> {
        return api.addLike(postId)
            .subscribeOn(Schedulers.io())
    }

    override fun removeLike(postId: Int): Single<EntityResponse<JsonObject>> {
        return api.removeLike(postId)
            .subscribeOn(Schedulers.io())
    }

    override fun createPost(channelId: Int, channelPost: ChannelPostRequest): Single<EntityResponse<JsonObject>> {
        return api.createPost(channelId, channelPost)
            .subscribeOn(Schedulers.io())
    }

}
