/*
 * Declares the Retrofit endpoints the app calls for acts, playlists, persons, labels, emoji lists,
 * stream files and bar-chart digests. It also covers Vimeo config and oEmbed lookups, which use
 * absolute URLs. Every call returns an RxJava Single that emits one parsed response or an error.
 * The paged lists take limit and offset query parameters.
 */
package biz.i20.fire_android.api

import biz.i20.fire_android.activity.ActInfo
import biz.i20.fire_android.activity.ActSummary
import biz.i20.fire_android.activity.ActViewResponse
import biz.i20.fire_android.activity.Act
import biz.i20.fire_android.activity.Category
import biz.i20.fire_android.activity.FireBundle
import biz.i20.fire_android.activity.OembedInfo
import biz.i20.fire_android.activity.Person
import biz.i20.fire_android.activity.StreamFile
import biz.i20.fire_android.activity.UserLabel
import biz.i20.fire_android.activity.VimeoConfig
import biz.i20.fire_android.api.RedirectResponse
import biz.i20.fire_android.feed.FeedResponse
import biz.i20.fire_android.model.ImportActRequest
import biz.i20.fire_android.model.Reaction
import io.reactivex.Single
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Url

interface ApiService {
    @GET("hash/act/{alias}/{base_personal_hash}")
    fun getActHash(
        @Path("alias") alias: String?,
        @Path("base_personal_hash") basePersonalHash: String?
    ): Single<RedirectResponse>

    @GET
    fun getPlaylistByUrl(
        @Url playlistUrl: String?, @Query("limit") limit: Int,
        @Query("offset") offset: Int,
        @Query("dynamic_properties[]") props: List<String?>?,
        @Query("dynamic_properties[]") sceneFiresCount: List<String?>,
        @Query("dynamic_properties[]") sceneFireAuthorsCount: List<String?>
    ): Single<FeedResponse>

    /**
     * An absolute URL in the annotation overrides the service's base URL, so this request goes
     * straight to the Vimeo player host.
     */
    @GET("https://player.vimeo.com/video/{video_id}/config")
    fun getVimeoConfig(@Path("video_id") videoId: String?): Single<VimeoConfig>

    @GET("fire/playlist/{playlist_id}/item/list")
    fun getPlaylistItems(
        @Path("playlist_id") playlistId: Int,
        @Query("limit") limit: Int,
        @Query("offset") offset: Int,
        @Query("dynamic_properties[]") props: List<String?>?,
        @Query("dynamic_properties[]") sceneFiresCount: List<String?>?,
        @Query("dynamic_properties[]") sceneFireAuthorsCount: List<String?>?
    ): Single<FeedResponse>

    @GET("act/{id}")
    fun getActivity(@Path("id") actId: Int): Single<Act>

    @GET("fire/broadcast/active")
    fun getActiveBroadcast(): Single<Act>

    /**
     * This POST carries no body; the act id in the path is all the server receives.
     */
    @retrofit2.http.POST("fire/act/{id}/view")
    fun viewAct(@Path("id") actId: Int): Single<ActViewResponse>

    @GET("fire/stream_file/{stream_id}")
    fun getStreamFile(@Path("stream_id") streamId: Int): Single<StreamFile>

    @GET("person/{id}")
    fun getPerson(@Path("id") userId: Int): Single<Person>

    /**
     * The Reaction is serialized as the PUT body, and the updated label comes back.
     */
    @retrofit2.http.PUT("fire/label/{id}")
    fun updateLabel(@Path("id") id: Int, @retrofit2.http.Body request: Reaction): Single<UserLabel>

    @GET("fire/emoji/list")
    fun getEmojiList(
        @Query("limit") limit: Int,
        @Query("offset") offset: Int
    ): Single<PagedResponse<Category>>

    @GET("https://vimeo.com/api/oembed.json")
    fun getOembed(@Query("url") url: String?): Single<OembedInfo>

    @retrofit2.http.PUT("act/import")
    fun importAct(@retrofit2.http.Body request: ImportActRequest): Single<FireBundle>

    /**
     * count_of_pieces sets how many slices the chart covers across the whole act.
     */
    @GET("digest/dynamic/fire-bar-chart/act/{act_id}")
    fun getFireBarChart(
        @Path("act_id") actId: Int,
        @Query("count_of_pieces") countOfPieces: Int
    ): Single<ActSummary>

    /**
     * This hits the same path as getFireBarChart, but started and finished, both in seconds,
     * narrow the chart to that window.
     */
    @GET("digest/dynamic/fire-bar-chart/act/{act_id}")
    fun getFireBarChartRange(
        @Path("act_id") actId: Int,
        @Query("count_of_pieces") countOfPieces: Int,
        @Query("started") startSeconds: Int,
        @Query("finished") endSeconds: Int
    ): Single<ActSummary>

    @GET("act/{id}/expanded")
    fun getExpandedAct(@Path("id") actId: Int): Single<ActInfo>
}
