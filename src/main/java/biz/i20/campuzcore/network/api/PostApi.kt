/*
 * Declares the Retrofit endpoints for channel posts and their likes, with paths relative to the
 * client's base URL. Each call returns a Single that sends the request when subscribed, and bodies
 * stay untyped JsonObject inside ListResponse or EntityResponse, leaving parsing to callers.
 */
package biz.i20.campuzcore.network.api

import biz.i20.campuzcore.domain.data.model.channel.post.ChannelPostRequest
import biz.i20.campuzcore.network.response.ListResponse
import biz.i20.campuzcore.ng.engine.component.access.EntityResponse
import com.google.gson.JsonObject
import io.reactivex.Single
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

interface PostApi {
    /**
     * Offset paging: limit is the page size and offset how many posts to skip, so limit 20 with
     * offset 40 asks for posts 41 to 60.
     */
    @GET("channel/{channelId}/post/list")
    fun getPosts(@Path("channelId") channelId: Int, @Query("limit") limit: Int, @Query("offset") offset: Int): Single<ListResponse<JsonObject>>

    @DELETE("post/{postId}")
    fun deletePost(@Path("postId") postId: Int): Single<EntityResponse<JsonObject>>

    @PUT("post/{postId}")
    fun editPost(@Path("postId") postId: Int, @Body channelPost: ChannelPostRequest): Single<EntityResponse<JsonObject>>

    /**
     * Adding and removing a like share one path and differ only in the HTTP method, POST to add
     * and DELETE to remove.
     */
    @POST("post/{postId}/like")
    fun addLike(@Path("postId") postId: Int): Single<EntityResponse<JsonObject>>

    @DELETE("post/{postId}/like")
    fun removeLike(@Path("postId") postId: Int): Single<EntityResponse<JsonObject>>

    @POST("channel/{channelId}/post")
    fun createPost(@Path("channelId") channelId: Int, @Body channelPost: ChannelPostRequest): Single<EntityResponse<JsonObject>>

}
