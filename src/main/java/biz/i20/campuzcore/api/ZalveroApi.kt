/*
 * Declares the bulk of the app's REST surface as Retrofit methods: generic entity operations keyed
 * by a type string and an id, plus channels, comments, polls and quizzes, schedules, meetings,
 * users and points, banners, contests and events. Most results are RxJava Singles, which issue the
 * request on subscription; checkinV2 returns a Retrofit Call and updateAsset returns a
 * Completable. Return types follow two styles: a bare body type, where a non-2xx status surfaces
 * as an error, and Retrofit's Response wrapper, which always emits and leaves status checks to the
 * caller. Several paths are declared more than once so the same endpoint can be decoded into
 * different types.
 */
package biz.i20.campuzcore.api

import biz.i20.campuzcore.attach.menu.StreamList
import biz.i20.campuzcore.app.api.model.asset.AssetRequest
import biz.i20.campuzcore.app.event.content.pending.PendingEntity as ChannelDiscussionRequest
import biz.i20.campuzcore.feature.attach.menu.request.DiscussionRequest
import biz.i20.campuzcore.feature.attach.menu.request.PollVotesRequest
import biz.i20.campuzcore.attach.menu.request.QuestionRequest
import biz.i20.campuzcore.feature.attach.menu.request.RatingRequest
import biz.i20.campuzcore.feature.attach.menu.response.ActiveEventsResponse
import biz.i20.campuzcore.feature.attach.menu.response.AssetCreateResponse
import biz.i20.campuzcore.modules.api.attach.menu.BannerListResponse
import biz.i20.campuzcore.feature.attach.menu.response.BroadcastList
import biz.i20.campuzcore.feature.attach.menu.response.CompanionDiscussionResponse
import biz.i20.campuzcore.feature.attach.menu.response.DiscussionResponse
import biz.i20.campuzcore.feature.attach.menu.response.EventStatusResponse
import biz.i20.campuzcore.feature.attach.menu.response.LabelFireInfoResponse
import biz.i20.campuzcore.network.response.PollsResponse as Poll
import biz.i20.campuzcore.attach.menu.response.PollListResponse
import biz.i20.campuzcore.feature.attach.menu.response.QuizzesAndPollsResponse
import biz.i20.campuzcore.modules.model.content.stats.Rating as RatingResponse
import biz.i20.campuzcore.feature.attach.menu.response.RelationshipDetailsResponse
import biz.i20.campuzcore.feature.attach.menu.response.TotalPointsResponse
import biz.i20.campuzcore.ng.engine.component.channel.workshop.network.request.ChannelCreateRequest as ChannelModifyRequest
import biz.i20.campuzcore.favorites.StatusResponse
import biz.i20.campuzcore.auth.session.FireAchievementManager.SessionInfo
import biz.i20.campuzcore.data.api.model.comment.CommentRequest as CommentAddRequest
import biz.i20.campuzcore.data.api.model.comment.CommentResponse as CommentsResponse
import biz.i20.campuzcore.model.remote.banner.request.BannerClickRequest
import biz.i20.campuzcore.model.remote.banner.click.BannerClickResponse
import biz.i20.campuzcore.network.request.AssessmentRequest
import biz.i20.campuzcore.network.request.AvatarRequest
import biz.i20.campuzcore.network.request.EditScheduleRequest
import biz.i20.campuzcore.network.request.EventRequest
import biz.i20.campuzcore.network.request.GetFeedbackForAskQuestionRequest as FeedbackRequest
import biz.i20.campuzcore.network.request.MeetingChangeStatusRequest
import biz.i20.campuzcore.network.request.MeetingCreateRequest
import biz.i20.campuzcore.network.request.PartialEventRequest
import biz.i20.campuzcore.network.request.PostRequest
import biz.i20.campuzcore.network.request.PostUpdateRequest
import biz.i20.campuzcore.network.request.UploadTransactionsRequest
import biz.i20.campuzcore.network.request.UpdateUserInfoRequest as UserInfoRequest
import biz.i20.campuzcore.network.response.CountResponse
import biz.i20.campuzcore.network.response.DataResponse
import biz.i20.campuzcore.network.response.ListDataResponse
import biz.i20.campuzcore.network.response.ListResponse
import biz.i20.campuzcore.network.response.PollsResponse
import biz.i20.campuzcore.network.response.ScheduleResponse
import biz.i20.campuzcore.network.response.SendCodeResponse
import biz.i20.campuzcore.network.response.UploadTransactionsResponse
import biz.i20.campuzcore.network.response.UserResponse
import biz.i20.campuzcore.ng.engine.component.access.AccessUser
import biz.i20.campuzcore.ng.engine.component.access.EntityResponse
import biz.i20.data.network.response.Response as GenericResponse
import biz.i20.data.ng.model.server.UserInfoResponse
import com.google.gson.JsonObject
import io.reactivex.Completable
import io.reactivex.Single
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Streaming
import retrofit2.http.Url

/**
 * Two response names coexist here: Response is Retrofit's status-carrying wrapper, while
 * GenericResponse is the app's own body type imported under an alias, so
 * Single<Response<GenericResponse>> carries both.
 */
interface ZalveroApi {

    @POST("user/assessment")
    fun postAssessment(@Body request : AssessmentRequest) : Single<Response<GenericResponse>>

    @GET("user/assessment/mutual")
    fun getMutualAssessments() : Single<ListResponse<JsonObject>>

    /**
     * type and id fill the path; Retrofit percent-encodes path values, so a type containing a
     * slash stays one segment instead of adding a level.
     */
    @GET("rating/{type}/{id}")
    fun getRating(@Path("type") type: String, @Path("id") id: Long) : Single<Response<RatingResponse>>

    /**
     * Same path as getRating but sent as a POST with a RatingRequest body; both calls decode into
     * the aliased Rating model.
     */
    @POST("rating/{type}/{id}")
    fun postRating(@Path("type") type: String, @Path("id") id: Long, @Body ratingBody: RatingRequest) : Single<Response<RatingResponse>>

    /**
     * Generic lookup in which the caller picks the resource: for example, type "news" and id 5
     * request news/5. The JsonObject payload is left untyped for callers to map.
     */
    @GET("{type}/{id}")
    fun getEntity(@Path("type") type: String, @Path("id") id: Long) : Single<EntityResponse<JsonObject>>

    @GET("events/{id}")
    fun getEvent(@Path("id") id: Long) : Single<EntityResponse<JsonObject>>

    @GET("channel/{id}")
    fun getChannel(@Path("id") channelId: Int) : Single<EntityResponse<JsonObject>>

    @GET("channel/representatives/{id}")
    fun getChannelRepresentatives(@Path("id") id: Int) : Single<EntityResponse<JsonObject>>

    /**
     * companionId goes into the query string, not the path, so 7 yields
     * channel/personal?companion=7.
     */
    @GET("channel/personal")
    fun getPersonalChannel(@Query("companion") companionId: Int) : Single<EntityResponse<JsonObject>>

    @GET("channel/tech-support")
    fun getTechSupportChannel() : Single<EntityResponse<JsonObject>>

    /**
     * @param type entity type
     * @param id entity ID
     * @param json entity fields
     */
    @PUT("entities/{type}/{id}")
    fun updateEntity(@Path("type") type: String, @Path("id") id: Int, @Body json: JsonObject) : Single<EntityResponse<JsonObject>>

    /**
     * PUT replaces the channel at id, while postChannel below creates one from the same
     * ChannelModifyRequest body.
     */
    @PUT("channel/{id}")
    fun updateChannel(@Path("id") id: Int, @Body request: ChannelModifyRequest) : Single<EntityResponse<JsonObject>>

    @POST("channel")
    fun postChannel(@Body request: ChannelModifyRequest) : Single<EntityResponse<JsonObject>>

    /**
     * The body type is PendingEntity, imported under the ChannelDiscussionRequest alias.
     */
    @POST("channel/discussion")
    fun postChannelDiscussion(@Body request: ChannelDiscussionRequest) : Single<EntityResponse<JsonObject>>

    /**
     * Feedback is looked up by query instead of by path: entityType and entityId become the type
     * and identifier parameters, and postChannelFeedback creates it.
     */
    @GET("channel/feedback")
    fun getChannelFeedback(@Query("type") entityType: String, @Query("identifier") entityId: Int) : Single<EntityResponse<JsonObject>>

    @POST("channel/feedback")
    fun postChannelFeedback(@Body request: FeedbackRequest) : Single<EntityResponse<JsonObject>>

    /**
     * Sends a QuestionRequest as a post in the channel whose id fills the path.
     */
    @POST("channel/{channelId}/post")
    fun postChannelPost(@Path("channelId") channelId: Int,
                        @Body questionBody : QuestionRequest) : Single<EntityResponse<JsonObject>>

    @GET("labels/info/{eventId}/fire")
    fun getLabelFireInfo(@Path("eventId") id: Int) : Single<Response<LabelFireInfoResponse>>

    @GET("channel/broadcasts")
    fun getChannelBroadcasts(@Query("type") type: String, @Query("identifier") id: Int) : Single<EntityResponse<JsonObject>>

    @GET("broadcast/list")
    fun getBroadcastList() : Single<Response<BroadcastList>>

    @GET("broadcasts/{id}")
    fun getBroadcast(@Path("id") id: Int) : Single<EntityResponse<JsonObject>>

    @GET("user/by-number")
    fun getUserByNumber(@Query("number") number: Int) : Single<Response<UserResponse>>

    @GET
    fun getRawPath(@Url path: String) : Single<JsonObject>

    @GET
    @Streaming
    fun downloadUrl(@Url url: String) : Single<ResponseBody>

    /**
     * Posting and reading comments share one path; the request and response types are
     * CommentRequest and CommentResponse under local aliases, while getComments returns untyped
     * JSON.
     */
    @POST("content/{type}/{id}/comments")
    fun postComments(@Path("type") type: String, @Path("id") id: Int,
                     @Body commentAdd: CommentAddRequest) : Single<CommentsResponse>

    @GET("content/{type}/{id}/comments")
    fun getComments(@Path("type") type: String,
                     @Path("id") id: Int) : Single<JsonObject>

    @GET("content/streams/info")
    fun getStreamsInfo() : Single<Response<StreamList>>

    @GET("user/mail_code")
    fun getMailCode(@Query("email") email: String) : Single<SendCodeResponse>

    /**
     * A List query is repeated once per element, so relationId [3, 7] sends
     * relationship[identifiers][] twice, first with 3 and then with 7; the result is PollsResponse
     * through the Poll alias.
     */
    @GET("polls")
    fun listPolls(@Query("relationship[type]") relationshipType: String, @Query("relationship[identifiers][]") relationId: List<Int>) : Single<Poll>

    /**
     * Same request as listPolls, decoded into PollListResponse instead.
     */
    @GET("polls")
    fun listPollsOfEntity(@Query("relationship[type]") relationshipType: String, @Query("relationship[identifiers][]") relationId: List<Int>) : Single<PollListResponse>

    @GET("polls/{id}")
    fun getPoll(@Path("id") id: Int) : Single<Poll>

    @GET("quizzes/{id}")
    fun getQuiz(@Path("id") id: Int) : Single<EntityResponse<JsonObject>>

    @POST("schedule/event/{eventId}")
    fun createEventSchedule(@Path("eventId") eventId: Int, @Body request: EditScheduleRequest) : Single<GenericResponse>

    /**
     * Like state is set by the verb on one path: POST likes and DELETE unlikes. The favorite
     * endpoints below follow the same pattern, with GET reading the current StatusResponse.
     */
    @DELETE("entities/{entityType}/{id}/like")
    fun unlikeEntity(@Path("entityType") entityType: String, @Path("id") id: Int) : Single<EntityResponse<JsonObject>>

    @POST("entities/{entityType}/{id}/like")
    fun likeEntity(@Path("entityType") entityType: String, @Path("id") id: Int) : Single<EntityResponse<JsonObject>>

    @GET("entities/{entityType}/{id}/favorite")
    fun getFavorites(@Path("entityType") entityType: String, @Path("id") id: Int) : Single<EntityResponse<StatusResponse>>

    @DELETE("entities/{entityType}/{id}/favorite")
    fun unfavoriteEntity(@Path("entityType") entityType: String, @Path("id") id: Int) : Single<EntityResponse<JsonObject>>

    @POST("entities/{entityType}/{id}/favorite")
    fun favoriteEntity(@Path("entityType") entityType: String, @Path("id") id: Int) : Single<EntityResponse<JsonObject>>

    /**
     * Update and create wrap EntityResponse in Retrofit's Response, so they emit on any HTTP
     * status, while deleteNews errors on failure.
     */
    @PUT("entities/news/{newsId}")
    fun updateNews(@Path("newsId") newsId: Int, @Body request: PostUpdateRequest) : Single<Response<EntityResponse<JsonObject>>>

    @DELETE("entities/news/{newsId}")
    fun deleteNews(@Path("newsId") newsId: Int) : Single<GenericResponse>

    @POST("entities/news")
    fun postNews(@Body request: PostRequest) : Single<Response<EntityResponse<JsonObject>>>

    @GET("assets/{asset_id}")
    fun getAsset(@Path("asset_id") assetId: Int) : Single<EntityResponse<JsonObject>>

    /**
     * A Completable ignores the response body and only signals success or an error status.
     */
    @PUT("assets/{asset_id}")
    fun updateAsset(@Path("asset_id") assetId: Int, @Body request: AssetRequest) : Completable

    /**
     * Creation POSTs to the collection path and decodes an AssetCreateResponse, unlike
     * updateAsset, which reads no body.
     */
    @POST("assets")
    fun createAsset(@Body request: AssetRequest) : Single<AssetCreateResponse>

    @GET("banners")
    fun getBanners() : Single<Response<BannerListResponse>>

    /**
     * Three methods call user/list: this one returns raw JSON, the next decodes each item as
     * AccessUser, and getUserList adds authorized=true or authorized=false.
     */
    @GET("user/list")
    fun listUsers() : Single<Response<ListResponse<JsonObject>>>

    @GET("user/list")
    fun listUsersWithPoints() : Single<Response<ListResponse<AccessUser>>>

    @GET("user/list")
    fun getUserList(@Query("authorized") authorizedOnly: Boolean) : Single<Response<ListResponse<JsonObject>>>

    /**
     * The result has two wrappers: Response gives the HTTP status and EntityResponse carries the
     * AccessUser payload.
     */
    @GET("user/{userId}")
    fun getUser(@Path("userId") userId: Int) : Single<Response<EntityResponse<AccessUser>>>

    @PUT("user/avatar")
    fun updateAvatar(@Body body: AvatarRequest) : Single<GenericResponse>

    @PUT("user/info")
    fun updateUserInfo(@Body request: UserInfoRequest) : Single<GenericResponse>

    @GET("user/info")
    fun getUserInfoFull() : Single<Response<UserInfoResponse>>

    @POST("user/{userId}/verify")
    fun verifyUser(@Path("userId") userId: Int) : Single<GenericResponse>

    /**
     * Generic delete that matches getEntity; type and id fill entities/{type}/{id}.
     */
    @DELETE("entities/{type}/{id}")
    fun deleteEntity(@Path("type") type: String, @Path("id") id: Int) : Single<GenericResponse>

    /**
     * Uses PUT with an UploadTransactionsRequest body; as a Call it can be executed synchronously,
     * which blocks the calling thread until the server replies.
     */
    @PUT("user/checkin")
    fun checkinV2(@Body uploadTransactionsRequest: UploadTransactionsRequest) : Call<UploadTransactionsResponse>

    /**
     * Creates an entity of the given type from a free-form JsonObject, the POST counterpart of
     * updateEntity's PUT.
     */
    @POST("entities/{type}")
    fun postEntities(@Path("type") type: String, @Body json: JsonObject) : Single<EntityResponse<JsonObject>>

    @GET("quizzes-and-polls")
    fun getAllQuizzesAndPolls() : Single<QuizzesAndPollsResponse>

    /**
     * Same endpoint as getAllQuizzesAndPolls, narrowed by the repeated relationship query
     * parameters also used by listPolls.
     */
    @GET("quizzes-and-polls")
    fun getQuizzesAndPollsByRelationship(@Query("relationship[type]") relationshipType: String, @Query("relationship[identifiers][]") relationId: List<Int>) : Single<QuizzesAndPollsResponse>

    /**
     * Returns PollsResponse, the same type that listPolls and getPoll receive through the Poll
     * alias.
     */
    @POST("polls/votes")
    fun postPollVotes(@Body choices: PollVotesRequest) : Single<PollsResponse>

    /**
     * dateStart and dateEnd are sent as plain Long query values, with no conversion.
     */
    @GET("event-lists")
    fun listEventLists(@Query("dateStart") dateStart: Long, @Query("dateEnd") dateEnd: Long) : Single<ScheduleResponse>

    @GET("schedule/{userId}/list")
    fun getScheduleList(@Path("userId") userId: Int) : Single<ListResponse<JsonObject>>

    @GET("meeting/list")
    fun getMeetingList() : Single<Response<ListResponse<JsonObject>>>

    /**
     * Create and update share MeetingCreateRequest; update differs only by the meeting id in the
     * path and the PUT verb.
     */
    @POST("meeting")
    fun createMeeting(@Body request: MeetingCreateRequest) : Single<Response<DataResponse>>

    @PUT("meeting/{meetingId}")
    fun updateMeeting(@Path("meetingId") meetingId: Int, @Body request: MeetingCreateRequest) : Single<Response<DataResponse>>

    /**
     * Status changes use their own sub-path and body instead of a full meeting update.
     */
    @PUT("meeting/{meetingId}/status")
    fun updateMeetingStatus(@Path("meetingId") meetingId: Int, @Body request: MeetingChangeStatusRequest) : Single<Response<GenericResponse>>

    @DELETE("meeting/{meetingId}")
    fun deleteMeeting(@Path("meetingId") meetingId: Int) : Single<Response<GenericResponse>>

    @POST("labels/{type}")
    fun postLabel(@Path("type") type: String, @Body fireTagTappedRequest: SessionInfo) : Single<Response<GenericResponse>>

    /**
     * The companion is passed as two bracketed query keys, so an id of 9 gives companion[id]=9
     * beside companion[type].
     */
    @GET("discussion/companion")
    fun getCompanionDiscussion(@Query("companion[type]") companionType: String, @Query("companion[id]") relationId: Int) : Single<Response<CompanionDiscussionResponse>>

    fun getRelationshipDetails(@Query("relationship[type]") relationshipType: String, @Query("relationship[identifiers][]") relationId: List<Int>) : Single<Response<RelationshipDetailsResponse>>

    @POST("discussion")
    fun createDiscussion(@Body requestBody: DiscussionRequest) : Single<Response<DiscussionResponse>>

    /**
     * previousEventId is a non-null Int, so it is sent on every call.
     */
    @GET("content/events/active")
    fun getActiveEvent(@Query("previousEventId") previousEventId: Int) : Single<Response<ActiveEventsResponse>>

    @GET("content/events/{eventId}/status")
    fun getEventStatus(@Path("eventId") eventId: Int) : Single<Response<EventStatusResponse>>

    @GET("magic-link")
    fun requestMagicLink(@Query("email") email: String) : Single<Response<GenericResponse>>

    @GET("my-tickets")
    fun getMyTickets() : Single<ListResponse<JsonObject>>

    @GET("my-schedule/list")
    fun getMySchedule() : Single<ListResponse<JsonObject>>

    /**
     * Adds an entity named by type and id to the my-schedule list, and deleteMySchedule below
     * removes it; neither call sends a body.
     */
    @POST("my-schedule/{type}/{id}")
    fun postMySchedule(@Path("type") type: String, @Path("id") id: Int) : Single<GenericResponse>

    @DELETE("my-schedule/{type}/{id}")
    fun deleteMySchedule(@Path("type") type: String, @Path("id") id: Int) : Single<GenericResponse>

    @GET("contest/list")
    fun getContestList() : Single<ListResponse<JsonObject>>

    /**
     * Registering and unregistering differ only by the verb on contest/{id}/register.
     */
    @POST("contest/{id}/register")
    fun registerContest(@Path("id") contestId: Int) : Single<EntityResponse<JsonObject>>

    @DELETE("contest/{id}/register")
    fun deleteContest(@Path("id") contestId: Int) : Single<EntityResponse<JsonObject>>

    /**
     * limit and offset are nullable, and Retrofit leaves out a query parameter whose value is
     * null, so passing null for both requests entities/{type}/list with no paging parameters.
     */
    @GET("entities/{entityType}/list")
    fun listEntities(@Path("entityType") type: String,
                     @Query("limit") limit: Int?,
                     @Query("offset") offset: Int?) : Single<ListDataResponse<JsonObject>>

    @DELETE("events/{id}")
    fun deleteEvent(@Path("id") id: Int) : Single<GenericResponse>

    /**
     * Partial update through PartialEventRequest, while postEvents creates an event from the full
     * EventRequest.
     */
    @PUT("events/{id}")
    fun updateEvent(@Path("id") id: Int,
                    @Body request: PartialEventRequest) : Single<Response<EntityResponse<JsonObject>>>

    @POST("events")
    fun postEvents(@Body request: EventRequest) : Single<Response<EntityResponse<JsonObject>>>

    @GET("groups/{id}")
    fun getGroup(@Path("id") id: Long) : Single<EntityResponse<JsonObject>>

    /**
     * Paging is fixed in the path at limit=1000 and offset=0, so this call cannot request a later
     * page.
     */
    @GET("channel/list?limit=1000&offset=0")
    fun listChannels() : Single<ListResponse<JsonObject>>

    @GET("userpoints/total")
    fun getTotalPoints() : Single<Response<TotalPointsResponse>>

    @POST("banners/click")
    fun clickBanner(@Body request: BannerClickRequest) : Single<Response<BannerClickResponse>>

    /**
     * Reads transactions for the user id in the path, while getUserPoints below reads a count from
     * user/points with no id.
     */
    @GET("userpoints/transactions/{userId}")
    fun getUserPointTransactions(@Path("userId") userId: Int) : Single<Response<ListResponse<JsonObject>>>

    @GET("user/points")
    fun getUserPoints() : Single<Response<CountResponse>>
}
