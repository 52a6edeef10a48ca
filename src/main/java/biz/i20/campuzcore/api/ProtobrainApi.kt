/*
 * Declares the Retrofit endpoints for the backend, covering user info, data-layer streams,
 * fragments and their children, tags, dossiers, fire events, likes, labels and top hashtags. Every
 * method returns an RxJava Single. For the annotated methods, Retrofit sends the request when the
 * Single is subscribed and turns the body into the declared type. List endpoints page with limit
 * and offset and wrap results in ListResponse. Relative paths resolve against the base URL of the
 * Retrofit instance that builds this interface, and one endpoint gives a full URL instead.
 */
package biz.i20.campuzcore.api

import biz.i20.campuzcore.attach.menu.actions.label.LabelRequest
import biz.i20.campuzcore.model.remote.data.request.FireEvent
import biz.i20.campuzcore.data.api.model.dossier.DossierItem
import biz.i20.campuzcore.model.Hashtag
import biz.i20.campuzcore.model.remote.dto.tags.StreamTags
import biz.i20.campuzcore.model.remote.data.response.UserInfo
import biz.i20.campuzcore.model.remote.data.response.ViewerAuth
import biz.i20.campuzcore.model.fragment.FragmentRequest
import biz.i20.campuzcore.model.fragment.FragmentResponse
import biz.i20.campuzcore.model.fragment.FragmentUpdate
import biz.i20.campuzcore.model.content.Synopsis
import biz.i20.campuzcore.model.DataLayerItem
import biz.i20.campuzcore.network.response.ListResponse
import biz.i20.data.network.response.Response as BaseResponse
import io.reactivex.Single
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.POST
import retrofit2.http.Query

interface ProtobrainApi {

    @GET("me/info")
    fun getMyInfo(): Single<UserInfo>

    /**
     * The fixed condition[type] in the path is kept, and Retrofit appends condition[entity_id]
     * from the argument, so only video-stream items of that entity are asked for.
     */
    @GET("data_layer/list?condition[type]=video_stream")
    fun getVideoStreams(@Query("condition[entity_id]") dataLayerId: Int) : Single<ListResponse<DataLayerItem>>

    /**
     * The data layer id fills the path segment, and limit and offset page through the editor
     * fragments.
     */
    @GET("bm/fragment/{data_layer_id}/editor-fragment")
    fun getEditorFragments(@Path("data_layer_id") dataLayerId: Int, @Query("limit")limit: Int, @Query("offset")offset: Int): Single<ListResponse<Synopsis>>

    @GET("stream/{id}/tags")
    fun getStreamTags(@Path("id") streamId: Long) : Single<StreamTags>

    /**
     * This path is a full URL, so Retrofit ignores the base URL for this call only, and eid and
     * key travel as query parameters.
     */
    @GET("https://edge-aux.facecast.net/viewer_auth")
    fun getViewerAuth(@Query("eid") eid: Int, @Query("key") key: String) : Single<ViewerAuth>

    @GET("bm/dossier/available")
    fun getAvailableDossiers(@Query("limit") limit: Int, @Query("offset") offset: Int) : Single<ListResponse<DossierItem>>

    fun getDossierContent(dossierId: Int) : Single<ListResponse<Any>>

    @GET("fragment/{id}/children")
    fun getFragmentChildren(@Path("id") parentId : Int, @Query("limit") limit : Int, @Query("offset") offset : Int) : Single<ListResponse<Synopsis>>

    /**
     * Retrofit leaves out a query parameter whose value is null, so passing null for myProfileId
     * drops the profile condition and keeps only the fixed fragment_type filter.
     */
    @GET("fragment/list?condition[fragment_type]=user_video_fragment")
    fun getUserVideoFragments(@Query("limit") limit: Int, @Query("offset") offset: Int, @Query("condition[profile_id]") myProfileId : Int?) : Single<ListResponse<Synopsis>>

    @POST("fragment")
    fun createFragment(@Body request: FragmentRequest) : Single<FragmentResponse>

    /**
     * Here the type filter is a plain query value, not a condition[...] key, while the layer id
     * goes in condition[data_layer_id].
     */
    @GET("data_layer_item/list?type=video_stream")
    fun getDataLayerItems(@Query("condition[data_layer_id]") dataLayerId: Int) : Single<ListResponse<Synopsis.FragmentSummary>>

    @PUT("fragment/{id}")
    fun updateFragment(@Path("id") id: Int, @Body request : FragmentUpdate) : Single<Synopsis>

    @PUT("bm/fire-event/{id}")
    fun updateFireEvent(@Path("id") eventId : Int, @Body model : FireEvent) : Single<FireEvent>

    fun getByDay(day: Any) : Single<ListResponse<Any>>

    /**
     * The path id names the editor video fragment, and position is sent as a query value next to
     * the paging pair to pick children by time.
     */
    @GET("fragment/editor_video_fragment/{id}/children-by-time")
    fun getChildrenByTime(@Path("id") editorialSynopsisId: Int, @Query("position") position: Long, @Query("limit") limit: Int, @Query("offset") offset: Int) : Single<ListResponse<Synopsis>>

    @POST("bm/fire-event")
    fun createFireEvent(@Body model: FireEvent) : Single<FireEvent>

    /**
     * Like and unlike share one path and differ only by verb: PUT sets the like and DELETE removes
     * it.
     */
    @DELETE("fragment/{id}/like")
    fun unlikeFragment(@Path("id") fragmentId: Long) : Single<BaseResponse>

    @PUT("fragment/{id}/like")
    fun likeFragment(@Path("id") fragmentId: Long) : Single<BaseResponse>

    @GET("bm/dossier/{id}/full-stream")
    fun getDossierFullStream(@Path("id") dossierId : Int, @Query("limit") limit : Int, @Query("offset") offset : Int) : Single<ListResponse<Synopsis>>

    @GET("bm/main")
    fun getMainFeed(@Query("limit") limit : Int, @Query("offset") offset : Int) : Single<ListResponse<Synopsis>>

    @GET("fragment/{id}/tags")
    fun getFragmentTags(@Path("id") fragmentId: Long) : Single<StreamTags>

    /**
     * Deletion is a PUT to a delete sub-path, not an HTTP DELETE, and the reply is the resulting
     * Synopsis.
     */
    @PUT("fragment/{id}/delete")
    fun deleteFragment(@Path("id") fragmentId: Int) : Single<Synopsis>

    @POST("bm/label")
    fun postLabel(@Body request: LabelRequest) : Single<BaseResponse>

    @GET("fragment/tophashtags")
    fun getTopHashtags(): Single<ListResponse<Hashtag>>
}
