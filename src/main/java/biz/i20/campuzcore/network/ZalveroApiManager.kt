/*
 * Wraps the app's REST backend for one AppInstance: it builds several OkHttp clients that differ
 * only in their interceptor chains, creates a Retrofit service from each, and exposes one method
 * per server call. Most methods return an RxJava Single, Completable or Retrofit Response wrapper
 * with subscribeOn(Schedulers.io()), so the network work runs off the caller's thread and
 * observers pick their own thread. Sign-in goes through authService, whose client has no
 * AccessTokenInterceptor, while the access-token clients receive that same authService and this
 * object. Token results are written into the instance's userSession and UserManager, and ETag
 * bookkeeping goes to one BranchEtagStore shared by every EtagInterceptor and LanguageInterceptor
 * built here. The object also acts as a PreferenceStore over its own preferences file, which holds
 * the push-token and device-registration flags.
 */
package biz.i20.campuzcore.network

import android.util.Base64
import android.util.Base64OutputStream

import biz.i20.data.network.response.Response as BaseResponse
import biz.i20.data.ng.model.server.UserInfoResponse
import app.base.util.IOUtil
import app.prefs.PreferenceStore
import app.prefs.PreferencesWrapper

import biz.i20.campuzcore.api.AuthApi
import biz.i20.campuzcore.api.ZalveroApi
import biz.i20.campuzcore.api.DeviceApi as ZalveroDeviceApi
import biz.i20.campuzcore.api.ImageApi
import biz.i20.campuzcore.api.ProjectApi
import biz.i20.campuzcore.application.ZalveroApplication
import biz.i20.campuzcore.paging.appContext
import biz.i20.campuzcore.paging.getApplicationInstance
import biz.i20.campuzcore.paging.mapErrorsToNetworkException
import biz.i20.campuzcore.paging.unwrapResponse
import biz.i20.campuzcore.attach.menu.StreamList as EventsInfo
import biz.i20.campuzcore.attach.menu.PollAnswer as PollVote
import biz.i20.campuzcore.app.api.model.asset.AssetRequest
import biz.i20.campuzcore.feature.attach.menu.request.DiscussionRequest
import biz.i20.campuzcore.feature.attach.menu.request.PollVotesRequest as MultiplePollVoteRequest
import biz.i20.campuzcore.attach.menu.request.QuestionRequest
import biz.i20.campuzcore.feature.attach.menu.request.RatingRequest as SetRatingBody
import biz.i20.campuzcore.feature.attach.menu.response.ActiveEventsResponse
import biz.i20.campuzcore.feature.attach.menu.response.AssetCreateResponse
import biz.i20.campuzcore.modules.api.attach.menu.BannerListResponse
import biz.i20.campuzcore.feature.attach.menu.response.BroadcastList as BroadcastsResponse
import biz.i20.campuzcore.feature.attach.menu.response.CompanionDiscussionResponse as DiscussionDetailsResponse
import biz.i20.campuzcore.feature.attach.menu.response.DiscussionResponse
import biz.i20.campuzcore.feature.attach.menu.response.LabelFireInfoResponse as EventStatisticsResponse
import biz.i20.campuzcore.feature.attach.menu.response.EventStatusResponse
import biz.i20.campuzcore.network.response.PollsResponse as PollInfoResponse
import biz.i20.campuzcore.feature.attach.menu.response.QuizzesAndPollsResponse as PollsAndQuizzesResponse
import biz.i20.campuzcore.network.response.PollsResponse
import biz.i20.campuzcore.attach.menu.response.PollListResponse
import biz.i20.campuzcore.modules.model.content.stats.Rating
import biz.i20.campuzcore.feature.attach.menu.response.TotalPointsResponse
import biz.i20.campuzcore.favorites.StatusResponse
import biz.i20.campuzcore.channel.create.PendingChannel
import biz.i20.campuzcore.ng.engine.component.channel.workshop.network.request.ChannelCreateRequest as ChannelRequest
import biz.i20.campuzcore.workshop.event.vm.EventWorkshopVm as EventFormViewModel
import biz.i20.campuzcore.news.attach.NewsWorkshopVm as NewsFormViewModel
import biz.i20.campuzcore.auth.session.UserManager
import biz.i20.campuzcore.auth.session.FireAchievementManager.SessionInfo as FireTagTappedRequest
import biz.i20.campuzcore.settings.SettingsManager as SessionSettings
import biz.i20.campuzcore.model.remote.banner.request.BannerClickRequest
import biz.i20.campuzcore.model.remote.banner.click.BannerClickResponse
import biz.i20.campuzcore.model.auth.AuthRequest
import biz.i20.campuzcore.model.auth.AuthResponse
import biz.i20.campuzcore.model.auth.DeviceInfo
import biz.i20.campuzcore.model.auth.RefreshTokenRequest as RefreshToken
import biz.i20.campuzcore.data.api.model.comment.CommentRequest as CommentAdd
import biz.i20.campuzcore.data.api.model.comment.CommentResponse
import biz.i20.campuzcore.network.interceptor.AccessTokenInterceptor
import biz.i20.campuzcore.network.interceptor.AuthHeaderInterceptor
import biz.i20.campuzcore.network.interceptor.DeviceRegistrationInterceptor
import biz.i20.campuzcore.network.interceptor.EtagInterceptor
import biz.i20.campuzcore.network.interceptor.LanguageInterceptor
import biz.i20.campuzcore.network.request.EventRequest as CreateEventRequest
import biz.i20.campuzcore.network.request.PostRequest as CreateNewsRequest
import biz.i20.campuzcore.network.request.PartialEventRequest as EditEventRequest
import biz.i20.campuzcore.network.request.PostUpdateRequest as EditNewsRequest
import biz.i20.campuzcore.network.request.EditScheduleRequest
import biz.i20.campuzcore.network.request.GetFeedbackForAskQuestionRequest as FeedbackRequest
import biz.i20.campuzcore.network.request.MeetingChangeStatusRequest
import biz.i20.campuzcore.network.request.MeetingCreateRequest
import biz.i20.campuzcore.network.request.AssessmentRequest as PointsRequest
import biz.i20.campuzcore.network.request.UpdateUserInfoRequest as UpdateUserRequest
import biz.i20.campuzcore.network.request.UploadTransactionsRequest
import biz.i20.campuzcore.network.request.AvatarRequest as UserAvatarRequest
import biz.i20.campuzcore.network.response.CountResponse
import biz.i20.campuzcore.network.response.DataResponse
import biz.i20.campuzcore.network.response.ScheduleResponse as EventsResponse
import biz.i20.campuzcore.network.response.ListDataResponse
import biz.i20.campuzcore.network.response.ListResponse
import biz.i20.campuzcore.network.response.PollsResponse as PollVoteResponse
import biz.i20.campuzcore.network.response.RequestCodeAnswer
import biz.i20.campuzcore.network.response.SendCodeResponse
import biz.i20.campuzcore.network.response.UploadTransactionsResponse
import biz.i20.campuzcore.network.response.UserResponse
import biz.i20.campuzcore.network.api.IoPostApi
import biz.i20.campuzcore.network.api.IoPushApi
import biz.i20.campuzcore.network.api.PostApi
import biz.i20.campuzcore.network.api.PushApi
import biz.i20.campuzcore.ng.engine.component.access.AccessTransaction
import biz.i20.campuzcore.ng.engine.component.access.AccessUser
import biz.i20.campuzcore.ng.engine.component.access.EntityResponse
import biz.i20.campuzcore.ng.engine.component.meeting.detail.MeetingRole
import biz.i20.campuzcore.ng.model.server.response.instance.InstanceResponse
import biz.i20.campuzcore.saas.AppInstance
import biz.i20.campuzcore.schedule.PendingScheduleSync
import biz.i20.campuzcore.util.ZalveroUtils2
import biz.i20.campuzcore.util.ZalveroViewUtil
import biz.i20.campuzcore.util.extensions.unwrapResponse as throwErrorsIfExists
import biz.i20.campuzcore.util.singleton.SingletonHolder
import biz.i20.fire_android.activity.Token

import com.google.gson.JsonObject
import com.readystatesoftware.chuck.ChuckInterceptor

import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream
import java.security.KeyStore
import java.security.SecureRandom

import javax.net.ssl.SSLContext
import javax.net.ssl.TrustManager
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager

import kotlin.collections.listOf

import okhttp3.OkHttpClient
import okhttp3.ResponseBody
import okhttp3.logging.HttpLoggingInterceptor

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

import timber.log.Timber

/**
 * Network entry point. It builds several Retrofit services that differ only in which interceptors
 * their clients carry. It also serves as the PreferenceStore handed to
 * DeviceRegistrationInterceptor and AccessTokenInterceptor as `this`, backed by its own
 * "ZalveroApiManagerPrefs" preferences.
 */
class ZalveroApiManager(appInstance: AppInstance) : BaseApiClient(appContext(), appInstance.config().apiUrl()), PreferenceStore {

    /**
     * These three are assigned in the init block below, which runs before the service properties
     * further down because Kotlin runs property initializers and init blocks in declaration order;
     * the client factories read all three while those services are built.
     */
    private val appInstance: AppInstance
    private val userManager: UserManager
    /**
     * Typed as EtagStore, but the only assignment creates a BranchEtagStore, and resetEtags uses a
     * safe cast to that class to record the build version.
     */
    private val etagStorage: EtagStore

    /**
     * The companion passes the constructor reference to SingletonHolder, so the holder builds the
     * manager from an AppInstance.
     */
    companion object : SingletonHolder<ZalveroApiManager>(::ZalveroApiManager) {
        /**
         * Tells PendingScheduleSync about a new role only when it differs: for roles 2 and 5 it
         * calls onRoleChanged(5), for 2 and 2 nothing happens.
         */
        private fun notifyRoleChange(previousRole: Int, newRole: Int) {
            if (previousRole != newRole) {
                PendingScheduleSync.getCurrent().onRoleChanged(newRole)
            }
        }
    }

    /**
     * The PreferenceStore reads all delegate to prefsStore, whose initializer sits after the
     * Retrofit services, so these accessors are meant to be used once construction has finished.
     */
    override fun getInt(key: String, default: Int): Int
    {
        return prefsStore.getInt(key, default)
    }

    override fun getBool(key: String, default: Boolean): Boolean {
        return prefsStore.getBoolean(key, default)
    }

    override fun getLong(key: String, default: Long): Long {
        return prefsStore.getLong(key, default)
    }

    /**
     * Any value type is handed to PreferencesWrapper.put; the Boolean and String flags of the
     * device section are all written through here.
     */
    override fun putValue(key: String, value: Any?) {
        return prefsStore.put(key, value)
    }

    /**
     * Not an override; getPushToken is its caller here and turns a missing value into an empty
     * string.
     */
    fun getString(key: String): String? {
        return prefsStore.getString(key)
    }

    /**
     * Runs before the service initializers below, so appInstance, userManager and etagStorage are
     * set when the client factories read them.
     */
    init {
        this.appInstance = appInstance
        userManager = UserManager.getFor(appInstance)
        etagStorage = BranchEtagStore(appInstance)
    }

    /**
     * Declared before the other services because the AccessTokenInterceptor instances built for
     * restService, chatApi, pushApi and projectApi capture it; its own client carries
     * DeviceRegistrationInterceptor but no AccessTokenInterceptor.
     */
    private val authService = createRetrofit(createAuthClient()).create(AuthApi::class.java)
    /**
     * The main service; most methods below go through it, so they get device registration,
     * language, auth header and access-token handling.
     */
    private val restService = createRetrofit(createDefaultClient()).create(ZalveroApi::class.java)
    /**
     * Same ZalveroApi interface as restService, but its client adds only the auth header and
     * logging, so calls through it carry no access token.
     */
    private val anonymousRestService = createRetrofit(createAnonymousClient()).create(ZalveroApi::class.java)
    /**
     * createProjectApiClient returns a builder rather than a client, which lets it put the
     * EtagInterceptor at the head of the chain before build() is called here.
     */
    private val projectApi = createRetrofit(createProjectApiClient().build()).create(ProjectApi::class.java)
    private val imagesApi = createRetrofit(createImagesApiClient().build()).create(ImageApi::class.java)
    /**
     * The registration client has no DeviceRegistrationInterceptor and no access-token handling,
     * and its builder does not go through applySocketFactory.
     */
    private val deviceApi = createRetrofit(createRegistrationClient()).create(ZalveroDeviceApi::class.java)
    /**
     * chatApi and pushApi each get their own client from createDefaultClient, with their own
     * interceptor instances, distinct from the one behind restService.
     */
    private val chatApi = IoPostApi(createRetrofit(createDefaultClient()).create(PostApi::class.java))
    private val pushApi = IoPushApi(createRetrofit(createDefaultClient()).create(PushApi::class.java))

    /**
     * add device registration to the services
     */
    private fun createDefaultClient(): OkHttpClient {
        // OkHttp runs application interceptors in the order added, so device registration sees the
        // request first and the Chuck and logging interceptors see it after the language, auth
        // header and access-token steps have run.
        return applySocketFactory(createClientBuilder().addInterceptor(DeviceRegistrationInterceptor(this)))
            .addInterceptor(createLanguageInterceptor())
            .addInterceptor(AuthHeaderInterceptor(appInstance))
            .addInterceptor(AccessTokenInterceptor(userManager, this, authService))
            .addInterceptor(createChuckInterceptor())
            .addInterceptor(createLoggingInterceptor())
            .build()
    }

    /**
     * Chuck records traffic without posting a notification for each call.
     */
    private fun createChuckInterceptor(): ChuckInterceptor {
        return ChuckInterceptor(appContext()).showNotification(false)
    }

    /**
     * Only the images client and the project client carry an EtagInterceptor; this one has no
     * device registration or access-token step and logs headers only.
     */
    private fun createImagesApiClient(): OkHttpClient.Builder {
        val client = createClientBuilder()
        val loggingInterceptor = HttpLoggingInterceptor()
            .setLevel(HttpLoggingInterceptor.Level.HEADERS)
        // The EtagInterceptor goes first here, ahead of the language and auth header interceptors.
        return applySocketFactory(client.addInterceptor(EtagInterceptor(etagStorage)))
            .addInterceptor(createLanguageInterceptor())
            .addInterceptor(AuthHeaderInterceptor(appInstance))
            .addInterceptor(createChuckInterceptor())
            .addInterceptor(loggingInterceptor)
    }


    /**
     * Same chain as createClientWithoutBodyLogging, with the ETag step moved ahead of every other
     * interceptor by inserting at index 0.
     */
    private fun createProjectApiClient(): OkHttpClient.Builder {
        // create client builder with auth interceptors and header logging
        val client = createClientWithoutBodyLogging()
        // add interceptor to maintain etags caches
        client.interceptors().add(0, EtagInterceptor(etagStorage))
        return client
    }

    /**
     * A new LanguageInterceptor is made for each client, but all of them share etagStorage and the
     * application-wide language manager.
     */
    private fun createLanguageInterceptor(): LanguageInterceptor {
        return LanguageInterceptor(etagStorage, ZalveroApplication.languageManager)
    }

    /**
     * No access token in header.
     */
    private fun createAuthClient(): OkHttpClient {
        // Matches createDefaultClient minus AccessTokenInterceptor, so sign-in and refresh calls
        // made through authService are never routed back through the token refresh path.
        return applySocketFactory(createClientBuilder().addInterceptor(DeviceRegistrationInterceptor(this)))
            .addInterceptor(createLanguageInterceptor())
            .addInterceptor(AuthHeaderInterceptor(appInstance))
            .addInterceptor(createChuckInterceptor())
            .addInterceptor(createLoggingInterceptor())
            .build()
    }

    /**
     * No access token in header.
     */
    private fun createAnonymousClient(): OkHttpClient {
        // No language, device registration or Chuck step either, only the auth header and logging.
        return applySocketFactory(createClientBuilder().addInterceptor(AuthHeaderInterceptor(appInstance)))
            .addInterceptor(createLoggingInterceptor())
            .build()
    }

    /**
     * client for device registration, without access token
     */
    private fun createRegistrationClient(): OkHttpClient {
        // Built without applySocketFactory, unlike the other clients except none; requests through
        // it carry language and auth headers but no device registration step.
        return createClientBuilder()
            .addInterceptor(createLanguageInterceptor())
            .addInterceptor(AuthHeaderInterceptor(appInstance))
            .addInterceptor(createChuckInterceptor())
            .addInterceptor(createLoggingInterceptor())
            .build()
    }

    /**
     * client builder with auth interceptors that logs headers only
     */
    private fun createClientWithoutBodyLogging(): OkHttpClient.Builder {
        // Used by projectApi and getMessages; logging is limited to headers so response bodies are
        // not written to the log by this interceptor.
        val client = createClientBuilder()
        val loggingInterceptor = HttpLoggingInterceptor()
            .setLevel(HttpLoggingInterceptor.Level.HEADERS)
        return applySocketFactory(client.addInterceptor(DeviceRegistrationInterceptor(this)))
            .addInterceptor(createLanguageInterceptor())
            .addInterceptor(AuthHeaderInterceptor(appInstance))
            .addInterceptor(AccessTokenInterceptor(userManager, this, authService))
            .addInterceptor(createChuckInterceptor())
            .addInterceptor(loggingInterceptor)

    }

    /**
     * Keyed by the file name plus appInstance, so each instance reads and writes its own push and
     * registration flags.
     */
    private val prefsStore = PreferencesWrapper(ZalveroUtils2.getPreferences("ZalveroApiManagerPrefs", appInstance))

    /**************************************** Authorization section ********************************************/

    fun authorization(authRequest: AuthRequest): Single<AuthResponse> {
        // The "login" argument selects the normal sign-in mode; authorizationForce and
        // registration use other AuthApi calls with the same request body.
        return authService.authorize(authRequest, "login").unwrapResponse().subscribeOn(Schedulers.io())
    }

    fun authorizationForce(authRequest: AuthRequest): Single<AuthResponse> {
        return authService.forceAuthorize(authRequest).unwrapResponse().subscribeOn(Schedulers.io())
    }

    fun registration(authRequest: AuthRequest): Single<Response<AuthResponse>> {
        // Unlike the two calls above, the Retrofit Response is returned unwrapped, so the caller
        // checks status and body itself.
        return authService.authorizeWithoutMode(authRequest).subscribeOn(Schedulers.io())
    }

    /**
     * refreshes the tokens synchronously, returns true when the new tokens and user were received
     */
    fun refreshTokenSync(): Boolean {
        // Refresh path: a blank token returns false with no request; otherwise isAuthLocked stays
        // true for the whole blocking call, the body is saved through saveAuthResult, and success
        // needs both a token type and a user in the result.
        val refreshTokenStr = userManager.getRefreshToken()
        var refreshed = false
        if (!refreshTokenStr.isBlank()) {
            isAuthLocked = true
            try {
                // execute() blocks the calling thread, so this must run off the Android main
                // thread.
                val response = authService.refreshToken(RefreshToken(refreshTokenStr)).execute()
                // A missing body makes this throw, which the catch below turns into a false
                // result.
                val result = response.body()!!
                // The result is saved before success is judged, so an error response clears the
                // session even though the method then returns false.
                saveAuthResult(result)
                refreshed = result.authorization?.accessToken?.tokenType != null && result.user != null
            } catch (e: Exception) {
                // a failed refresh is reported as not refreshed
            } finally {
                // Reset in finally so a thrown exception cannot leave isAuthLocked stuck at true.
                isAuthLocked = false
            }
        }
        return refreshed
    }

    /** True while the tokens are being refreshed: the session is neither signed in nor out then. */
    @Volatile
    var isAuthLocked = false
        private set

    fun saveAuthResult(result: AuthResponse) {
        // An error in the result signs the user out through clearSession and leaves every token
        // field untouched.
        if (result.error != null) {
            userManager.clearSession()
        } else {
            val user = result.user
            val manager = appInstance.userSession
            // Both tokens are required here; a null header or refresh token throws, which
            // refreshTokenSync catches.
            manager.accessToken = result.authorizationHeader!!
            manager.refreshToken = result.refreshToken!!
            if (user != null) {
                // The old role is read before saveUser overwrites it: if the stored role is 2 and
                // the new user has 5, notifyRoleChange receives (2, 5) and triggers a schedule
                // role change.
                val previousRoleId = userManager.getRoleId()
                val newRoleId = user.roleId
                userManager.saveUser(user)
                // Settings are applied only when the response carries them; otherwise the current
                // SessionSettings stay as they are.
                result.settings?.let { SessionSettings.instance.update(it) }
                notifyRoleChange(previousRoleId, newRoleId)
            }
        }
    }

    fun sendCodeTo(email: String): Single<SendCodeResponse> {
        // The e-mail code goes through restService, while requestCode below uses authService, so
        // only this one passes the access-token interceptor.
        return restService.getMailCode(email).throwErrorsIfExists().subscribeOn(Schedulers.io())
    }

    fun requestCode(number: String): Single<RequestCodeAnswer> {
        return authService.getVerificationCode(number).subscribeOn(Schedulers.io())
    }

    fun getMagicLinkOnEmail(email: String): Single<Response<BaseResponse>> {
        // Returns the raw Response, leaving the success check to the caller.
        return restService.requestMagicLink(email).subscribeOn(Schedulers.io())
    }

    /*****************************************UserSettings ************************************************/
    fun updateUserInfo(updateUserRequest: UpdateUserRequest): Single<BaseResponse> {
        return restService.updateUserInfo(updateUserRequest).subscribeOn(Schedulers.io())
    }

    /******************************************Info section************************************************/

    fun getUserInfo(): Single<Response<UserInfoResponse>> {
        return restService.getUserInfoFull().subscribeOn(Schedulers.io())
    }

    fun getUserPoints(): Single<Response<CountResponse>> {
        return restService.getUserPoints().subscribeOn(Schedulers.io())
    }

    fun addUserPoints(userNumber: Int, commentType: String, points: Int): Single<Response<BaseResponse>> {
        // PointsRequest takes its arguments as (userNumber, points, commentType), which differs
        // from this method's parameter order.
        val request = PointsRequest(userNumber, points, commentType)
        return restService.postAssessment(request).subscribeOn(Schedulers.io())
    }

    fun getUsersAvailableForMeeting(): Single<Response<ListResponse<JsonObject>>> {

        // The true flag is passed straight to getUserList; this is the only caller in this class
        // that passes it.
        return restService.getUserList(true).subscribeOn(Schedulers.io())
    }

    fun getMyContacts(): Single<ListResponse<JsonObject>> {
        return restService.getMutualAssessments().subscribeOn(Schedulers.io())
    }

    fun verifyUser(user: AccessUser): Single<BaseResponse> {
        return restService.verifyUser(user.id).subscribeOn(Schedulers.io())
    }

    fun getUserByNumber(userNumber: Int): Single<Response<UserResponse>> {
        return restService.getUserByNumber(userNumber).subscribeOn(Schedulers.io())
    }

    fun getUsers(): Single<Response<ListResponse<AccessUser>>> {
        return restService.listUsersWithPoints().subscribeOn(Schedulers.io())
    }


    fun listUsers(): Single<Response<ListResponse<JsonObject>>> {
        return restService.listUsers().subscribeOn(Schedulers.io())
    }

    fun getMeetings(): Single<Response<ListResponse<JsonObject>>> {
        return restService.getMeetingList().subscribeOn(Schedulers.io())
    }

    fun getImages(): Single<Response<ResponseBody>> {
        // The density value comes from ZalveroViewUtil, and the request goes through the images
        // client with its EtagInterceptor.
        return imagesApi.getImagesForDensity(ZalveroViewUtil.densityForImagesRequest()).subscribeOn(Schedulers.io())
    }

    fun getUser(userNumber: Int): Single<Response<EntityResponse<AccessUser>>> {
        return restService.getUser(
                userNumber).subscribeOn(Schedulers.io())
    }

    fun uploadAvatar(fileName: String, deleteSrc: Boolean): Single<BaseResponse> {

        val file = File(fileName)

        // Reading and encoding the file runs on the io scheduler via fromCallable, so a missing or
        // unreadable file arrives as an error of the returned Single rather than a throw at call
        // time.
        return Single.fromCallable { readFileAsBase64(file) }
            .subscribeOn(Schedulers.io())
            .flatMap { uploadAvatarBytes(file, deleteSrc, it) }
    }

    /**
     * Receives the already Base64-encoded bytes; deleteSrc is only passed into the request object.
     */
    private fun uploadAvatarBytes(file: File, deleteSrc: Boolean, data: ByteArray): Single<BaseResponse> {

        val request = UserAvatarRequest(file, deleteSrc, data)
        return restService.updateAvatar(request)
            .subscribeOn(Schedulers.io())
    }

    /**
     * read file as Base64 encoded bytes
     */
    private fun readFileAsBase64(file: File): ByteArray {

        // The file stream feeds a Base64OutputStream that writes encoded text into an in-memory
        // buffer.
        val fileStream = FileInputStream(file)
        val byteStream = ByteArrayOutputStream()
        // Base64.DEFAULT gives padded output with line breaks. For example, a 10-byte file
        // encodes to 16 characters (ceil(10/3) = 4 groups of 4) before line breaks.
        val base64OutputStream = Base64OutputStream(byteStream, Base64.DEFAULT)

        IOUtil.fastCopy(fileStream, base64OutputStream)

        fileStream.close()
        // Closing the Base64 stream flushes the final, possibly padded, group into byteStream;
        // reading the bytes before this close would lose that tail.
        base64OutputStream.close()
        byteStream.close()

        // ByteArrayOutputStream keeps its contents after close, so the buffer is still readable
        // here.
        return byteStream.toByteArray()
    }

    /*************************************Schedule section******************************************************/
    fun getMySchedule(): Single<ListResponse<JsonObject>> {

        return  restService.getMySchedule().subscribeOn(Schedulers.io())
    }

    /**
     * get schedule for defined user
     */
    fun getScheduleForUser(userNumber: Int): Single<List<JsonObject>> {

        // Errors in the envelope are raised by throwErrorsIfExists before map extracts the data
        // list.
        return restService.getScheduleList(userNumber)
            .throwErrorsIfExists()
            .map { it.data }
            .subscribeOn(Schedulers.io())

    }

    /**
     * add
     */
    private fun addToMySchedule(type: String, itemId: Int): Single<BaseResponse> {

        // Shared by the event helpers below, all of which pass the type "event";
        // addEventToMySchedule and addToShedule make the same call.
        return restService.postMySchedule(type, itemId).subscribeOn(Schedulers.io())
    }

    /**
     * remove
     */
    private fun removeFromMySchedule(type: String, itemId: Int): Single<BaseResponse> {

        return restService.deleteMySchedule(type, itemId).subscribeOn(Schedulers.io())

    }

    fun addEventToMySchedule(eventId: Int): Single<BaseResponse> = addToMySchedule("event", eventId)

    fun removeEventFromMySchedule(eventId: Int): Single<BaseResponse> = removeFromMySchedule("event", eventId)

    fun editSchedule(userNumber: Int, add: List<Int>, remove: List<Int>): Single<BaseResponse> {
        val addToScheduleBody = EditScheduleRequest(add, remove)
        // Additions and removals go in one request, so a single call can both add and drop
        // schedule items for the user.
        return restService.createEventSchedule(userNumber, addToScheduleBody)
            .throwErrorsIfExists()
            .subscribeOn(Schedulers.io())
    }

    fun sendTransactions(
        transactions: List<AccessTransaction>
    ): Call<UploadTransactionsResponse> {
        val request = UploadTransactionsRequest.from(transactions)
        // The Call is returned without being executed or enqueued; the caller runs it, and a
        // Retrofit Call can run only once.
        return restService.checkinV2(request)
    }

    /***************************************Bookmarks Section*******************************************************/

    fun checkBookmarkStatus(type: String, contentId: Int): Single<EntityResponse<StatusResponse>> {

        return restService.getFavorites(type, contentId).subscribeOn(Schedulers.io())
    }

    fun addToBookmarks(type: String, bookmarkId: Int): Single<EntityResponse<JsonObject>> {
        return restService.favoriteEntity(type, bookmarkId).subscribeOn(Schedulers.io())
    }

    fun removeFromBookmarks(type: String, id: Int): Single<EntityResponse<JsonObject>> {
        return restService.unfavoriteEntity(type, id).subscribeOn(Schedulers.io())
    }

    /**********************************************************Likes section********************************************************/
    fun addLikeToEntity(type: String, id: Int): Single<EntityResponse<JsonObject>> {
        return restService.likeEntity(type, id).subscribeOn(Schedulers.io())
    }

    fun removeLikeFromEntity(type: String, id: Int): Single<EntityResponse<JsonObject>> {
        return restService.unlikeEntity(type, id).subscribeOn(Schedulers.io())
    }

    /*************************************Comments section*********************************************/

    fun getComments(contentId: Int, type: String): Single<JsonObject> {

        // The method takes (contentId, type) but the API expects (type, contentId), so the
        // arguments are swapped here.
        return restService.getComments(type, contentId).subscribeOn(Schedulers.io())
    }

    fun addComment(type: String, itemId: Int, commentAdd: CommentAdd): Single<CommentResponse> {

        return restService.postComments(type, itemId, commentAdd).subscribeOn(Schedulers.io())
    }

    /***************************************Assets section**************************************/

    fun createAsset(request: AssetRequest): Single<AssetCreateResponse> {


        return restService.createAsset(request).subscribeOn(Schedulers.io())
    }

    fun getAsset(assetId: Int): Single<EntityResponse<JsonObject>> {
        return restService.getAsset(assetId).subscribeOn(Schedulers.io())
    }

    fun updateAsset(assetId: Int, request: AssetRequest): Completable {
        // Completes without a body value; only success or error reaches the subscriber.
        return restService.updateAsset(assetId, request).subscribeOn(Schedulers.io())
    }


    /****************************************Ratings section*************************/

    fun getRating(type: String, objectNumber: Long): Single<Response<Rating>> {
        return restService.getRating(type, objectNumber).subscribeOn(Schedulers.io())
    }

    fun setRating(type: String, objectNumber: Long, value: Int): Single<Response<Rating>> {
        return restService.postRating(type, objectNumber, SetRatingBody(value)).subscribeOn(Schedulers.io())
    }

    /***************************************Contents section*********************************/

    fun getContentByPath(path: String): Single<JsonObject> {
        return restService.getRawPath(path).subscribeOn(Schedulers.io())
    }

    /**
     * The raw body at the url, for files saved while they download.
     */
    fun downloadFile(url: String): Single<okhttp3.ResponseBody> {
        return restService.downloadUrl(url).subscribeOn(Schedulers.io())
    }

    fun tagsTapped(tagType: String, eventId: Int, timestamp: Long): Single<Response<BaseResponse>> {
        val tagRequest = FireTagTappedRequest(eventId, timestamp)
        return restService.postLabel(tagType, tagRequest).subscribeOn(Schedulers.io())
    }


    /*******************************************Device section**************************************/

    fun sendPushToken(token: String) {

        // The token is stored locally before the request, so getPushToken returns it even if
        // registration then fails.
        setPushToken(token)
        val deviceID = ZalveroUtils2.getAndroidId()
        // obtain device information
        val deviceInfo = DeviceInfo.create(appContext(), deviceID, token)
        // send request
        deviceApi.registerDevice(deviceInfo).enqueue(object : Callback<Void> {

            // Runs asynchronously after the request; a non-successful status changes neither flag,
            // so earlier values stay in place.
            override fun onResponse(call: Call<Void>?, response: Response<Void>) {

                if (response.isSuccessful) {

                    // Both flags are set only on a successful status; a later check through
                    // isTokenSent or isDeviceRegistered reflects this call.
                    setPushTokenSent(true)
                    setDeviceRegistered(true)
                }
            }

            // A transport failure is only logged, leaving the stored flags unchanged.
            override fun onFailure(call: Call<Void>?, t: Throwable) {

                Timber.d(t)
            }
        })
    }

    fun registerDevice(deviceInfo: DeviceInfo): Call<Void> {
        // Unlike sendPushToken, this neither stores the token nor updates the registration flags;
        // callers must set them.
        return deviceApi.registerDevice(deviceInfo)
    }

    /**
     * The preference keys differ in style: "PREF_DEVICE_REGISTERED" is upper case,
     * "push_token_sent" and "push_token" are lower case, and getters and setters must use the same
     * spelling.
     */
    fun isDeviceRegistered() = getBool("PREF_DEVICE_REGISTERED", false)

    fun setPushTokenSent(sent: Boolean) = putValue("push_token_sent", sent)

    fun isTokenSent() = getBool("push_token_sent", false)

    /**
     * A missing stored token yields an empty string rather than null.
     */
    fun getPushToken() = getString("push_token") ?: ""

    fun setPushToken(token: String) = putValue("push_token", token)

    fun setDeviceRegistered(registered: Boolean) = putValue("PREF_DEVICE_REGISTERED", registered)

    /********************************Personal channel section *******************************************/
    fun getPersonalChannel(channelId: Int): Single<EntityResponse<JsonObject>> {
        return restService.getPersonalChannel(channelId).subscribeOn(Schedulers.io())
    }

    /********************************Instance section*******************************************/

    fun getInstanceInfo(): Single<Response<InstanceResponse>> {

        // Goes through projectApi, so the ETag step runs before any other interceptor on this
        // request.
        return projectApi.getProjectInfo().subscribeOn(Schedulers.io())
    }

    /*********************************authorization section *************************************/

    fun authorizeU2035(url: String, clientId: String, clientSecret: String, code: String, grantType: String): Single<Response<Token>> {

        // The only call here without subscribeOn, so the scheduler is chosen by whoever
        // subscribes; the url parameter gives the request its target.
        return authService.exchangeToken(url, clientId, clientSecret, code, grantType)
    }

    /******************************************Menu section***************************************/
    fun getMyTickets(): Single<List<JsonObject>> {

        // Envelope errors are raised first, then only the data list reaches the subscriber.
        return restService.getMyTickets().throwErrorsIfExists().map { it.data }.subscribeOn(Schedulers.io())
    }

    /***************************************Groups section**************************************/
    fun getGroup(id: Long): Single<JsonObject> {
        // Unlike getMyTickets, no envelope error check precedes the map to the data field.
        return restService.getGroup(id).map(EntityResponse<JsonObject>::data).subscribeOn(Schedulers.io())
    }

    /***************************************Discussion section*******************************************************/

    fun sendCreateDiscussionRequest(requestBody: DiscussionRequest): Single<Response<DiscussionResponse>> {

        // The named argument requestBody is passed as is; no mapping is applied to the response.
        return restService.createDiscussion(requestBody = requestBody).subscribeOn(Schedulers.io())
    }

    fun getDiscussion(userId: Int): Single<Response<DiscussionDetailsResponse>> {
        return restService.getCompanionDiscussion("user", userId).subscribeOn(Schedulers.io())
    }

    /*****************************************Chat section***************************************/
    fun getExhibitTechSupportChat(userNumber: Int): Single<JsonObject> {
        // Same shape as getMyTickets: errors raised from the envelope, then only its data object
        // is returned.
        return restService.getChannelRepresentatives(userNumber).throwErrorsIfExists().map { it.data }.subscribeOn(Schedulers.io())
    }

    fun getChatChannelFor(type: String, objectId: Int): Single<EntityResponse<JsonObject>> {
        return restService.getChannelBroadcasts(type, objectId).throwErrorsIfExists().subscribeOn(Schedulers.io())
    }

    /*****************************************Chat API section*********************************/
    fun getChatApi(): PostApi {
        // The stored field is an IoPostApi wrapper, returned here through its PostApi type.
        return chatApi
    }

    fun getPushApi(): PushApi
    {
        return pushApi
    }

    /*****************************************Channels section*********************************/
    fun getChannels(): Single<ListResponse<JsonObject>> {
        return restService.listChannels().subscribeOn(Schedulers.io())
    }

    fun getTechSupportChannel(): Single<JsonObject> {
        return restService.getTechSupportChannel().throwErrorsIfExists().map {
            it.data
        }.subscribeOn(Schedulers.io())
    }

    fun getFeedbackChannel(entityType: String, objectId: Int): Single<EntityResponse<JsonObject>> {
        return restService.getChannelFeedback(entityType, objectId).subscribeOn(Schedulers.io())
    }

    /**
     * The custom variant posts a body built from object id, type and an optional question list,
     * while getFeedbackChannel above is a plain read.
     */
    fun getFeedbackChannelCustom(type: String, objectId: Int, questions: List<*>?): Single<EntityResponse<JsonObject>> {
        val request = FeedbackRequest(objectId, type, questions)
        return restService.postChannelFeedback(request).subscribeOn(Schedulers.io())
    }

    fun getChannel(channelId: Int): Single<EntityResponse<JsonObject>> {
        return restService.getChannel(channelId).subscribeOn(Schedulers.io())
    }

    fun updateChannel(channelId: Int, channelRequest: ChannelRequest): Single<EntityResponse<JsonObject>> {
        return restService.updateChannel(channelId, request = channelRequest).subscribeOn(Schedulers.io())
    }

    fun createChannel(channelRequest: ChannelRequest): Single<EntityResponse<JsonObject>> {
        return restService.postChannel(channelRequest).subscribeOn(Schedulers.io())
    }

    fun createDiscussionChannel(channel: PendingChannel): Single<EntityResponse<JsonObject>> {
        return restService.postChannelDiscussion(request = channel.toPendingEntity()).subscribeOn(Schedulers.io())
    }

    fun createQuestion(channelId: Int, questionRequest: QuestionRequest): Single<EntityResponse<JsonObject>> {
        return restService.postChannelPost(channelId, questionRequest).subscribeOn(Schedulers.io())
    }

    fun createAnonymousQuestion(channelId: Int, question: QuestionRequest): Single<EntityResponse<JsonObject>> {
        // Uses the anonymous service, so the post is sent without an access token, language or
        // device registration step.
        return anonymousRestService.postChannelPost(channelId, question).subscribeOn(Schedulers.io())
    }

    fun getQuiz(id: Int): Single<EntityResponse<JsonObject>> {

        return restService.getQuiz(id).subscribeOn(Schedulers.io())
    }

    fun deleteEvent(id: Int): Single<BaseResponse> {
        return restService.deleteEvent(id).subscribeOn(Schedulers.io())
    }

    fun getTotalPoints(): Single<Response<TotalPointsResponse>> {

        return restService.getTotalPoints().subscribeOn(Schedulers.io())
    }

    fun getPointsForUser(userNumber: Int): Single<Response<ListResponse<JsonObject>>> {
        return restService.getUserPointTransactions(userNumber).subscribeOn(Schedulers.io())
    }

    fun getMessages(url: String): Single<ResponseBody> {
        // A fresh OkHttpClient and Retrofit instance are built on every call, with headers-only
        // logging and no ETag step.
        val okClient = createClientWithoutBodyLogging().build()

        return createRetrofit(okClient)
            .create(ZalveroApi::class.java)
            .downloadUrl(url)
            .subscribeOn(Schedulers.io())
    }

    /*************************Polls and quizzes*************************/
    fun getPollsAndQuizzes(): Single<PollsAndQuizzesResponse> {
        return restService.getAllQuizzesAndPolls().subscribeOn(Schedulers.io())
    }

    fun getPollsAndQuizzesForEntity(entityType: String, objectId: Int): Single<PollsAndQuizzesResponse> {
        // The single object id is wrapped in a one-element list, as the relationship endpoints
        // take lists of ids.
        return restService.getQuizzesAndPollsByRelationship(entityType, listOf(objectId)).subscribeOn(Schedulers.io())
    }


    fun getPolls(entityType: String, objectId: Int): Single<PollInfoResponse> {
        return restService.listPolls(entityType, listOf(objectId)).subscribeOn(Schedulers.io())
    }

    /** The polls related to the entity, as entity JSON. */
    fun loadPollsListForEntity(entityType: String, objectId: Int): Single<PollListResponse> {
        // Calls listPollsOfEntity, whereas getPolls and getPollsNew both call listPolls with the
        // same arguments.
        return restService.listPollsOfEntity(entityType, listOf(objectId)).subscribeOn(Schedulers.io())
    }

    fun getPollsNew(entityType: String, objectId: Int): Single<PollInfoResponse> {
        return restService.listPolls(entityType, listOf(objectId)).subscribeOn(Schedulers.io())
    }

    fun getPollInfo(pollId: Int): Single<PollInfoResponse> {
        return restService.getPoll(pollId).subscribeOn(Schedulers.io())
    }

    fun sendPollVotes(votes: List<PollVote>): Single<PollVoteResponse> {
        return restService.postPollVotes(MultiplePollVoteRequest(votes)).subscribeOn(Schedulers.io())
    }


    /*******************************************Logout section**************************************/
    fun logout() {
        // Logging out here only clears stored ETags; session data is cleared elsewhere, for
        // example by saveAuthResult on an error.
        clearEtags()
    }

    fun clearEtags() {
        Timber.d("Branch.IO clear etag by ApiManager")
        etagStorage.clearAllEtags()
    }

    /** Puts the ETag store back as a new one starts: no ETags, the current build version recorded. */
    fun resetEtags() {
        // The cast succeeds because etagStorage is built as BranchEtagStore; the version code read
        // from the application config becomes the store's last build version.
        etagStorage.clearAllEtags()
        (etagStorage as? BranchEtagStore)?.setLastBuildVersion(getApplicationInstance().zalveroConfig.versionCode)
    }

    /*******************************************Etag section**************************************/
    fun removeEtagFor(url: String) {
        etagStorage.clearEtag(url)
    }

    fun <T> saveEtagForResponse(responseRetrofit: Response<T>) {
        // The URL comes from the request of the raw OkHttp response, which is the key the ETag is
        // stored under.
        val rawResponse = responseRetrofit.raw()
        val url = rawResponse.request().url()
        val etag = rawResponse.headers().get("ETag")
        Timber.d("Branch.IO etag for url $url is $etag")
        // A missing or blank ETag header saves nothing, so any earlier entry for that URL stays in
        // place.
        if (!etag.isNullOrBlank()) {
            etagStorage.saveEtag(url.toString(), etag)
        }
    }

    /*****************************************Contests section*************************************/
    fun getContests(): Single<ListResponse<JsonObject>> {
        return restService.getContestList().subscribeOn(Schedulers.io())
    }
    /*****************************************Live Broadcast section*************************************/
    fun getActiveBroadcasts(): Single<Response<BroadcastsResponse>> {
        return restService.getBroadcastList().subscribeOn(Schedulers.io())
    }

    fun getBroadcastById(broadcastId: Int): Single<JsonObject> {
        return restService.getBroadcast(broadcastId).throwErrorsIfExists().map { it.data }.subscribeOn(Schedulers.io())
    }

    /****************************************Contests section*******************************************/
    fun registerForContest(contestId: Int): Single<EntityResponse<JsonObject>> {
        return restService.registerContest(contestId).subscribeOn(Schedulers.io())
    }

    fun unregisterForContest(contestId: Int): Single<EntityResponse<JsonObject>> {
        return restService.deleteContest(contestId).subscribeOn(Schedulers.io())
    }


    /**************************************Banners section *********************************************/
    fun getActiveBanners(): Single<Response<BannerListResponse>> {
        return restService.getBanners().subscribeOn(Schedulers.io())
    }

    fun clickOnBanner(id: Int): Single<Response<BannerClickResponse>> {
        return restService.clickBanner(BannerClickRequest(id)).subscribeOn(Schedulers.io())
    }

    /**************************************Active Events section *********************************************/
    fun getActiveEvents(resolution: Int): Single<Response<ActiveEventsResponse>> {
        return restService.getActiveEvent(resolution).subscribeOn(Schedulers.io())
    }

    /**************************************Events Info section *********************************************/
    fun getEventsInfo(): Single<Response<EventsInfo>> {
        return restService.getStreamsInfo().subscribeOn(Schedulers.io())
    }

    /*******************************************Dynamic API methods************************************/

    fun getEntities(type: String, page: Int?, size: Int?): Single<ListDataResponse<JsonObject>> {
        // page and size are nullable and are passed to listEntities unchanged.
        return restService.listEntities(type, page, size).subscribeOn(Schedulers.io())
    }

    fun getEntityFromServer(type: String, id: Long): Single<JsonObject> {
        // Maps straight to data without the envelope error check used by createEntity and
        // editEntity.
        return restService.getEntity(type, id).map { it.data }.subscribeOn(Schedulers.io())
    }

    fun createEntity(type: String, json: JsonObject): Single<JsonObject> {
        // Envelope errors are raised before the data object is extracted, so a server error
        // reaches onError instead of a null data field.
        return restService.postEntities(type, json)
            .throwErrorsIfExists()
            .map(EntityResponse<JsonObject>::data)
            .subscribeOn(Schedulers.io())
    }

    fun editEntity(type: String, id: Int, json: JsonObject): Single<JsonObject> {
        return restService.updateEntity(type, id, json)
            .throwErrorsIfExists()
            .map(EntityResponse<JsonObject>::data)
            .subscribeOn(Schedulers.io())
    }

    /**************************************** Events section *****************************************/

    /*****
     * Create event in the remote server
     */
    fun createEvent(vm: EventFormViewModel): Single<Response<EntityResponse<JsonObject>>> {
        // The request is built from the view model when createEvent is called, not when the Single
        // is subscribed.
        return restService.postEvents(CreateEventRequest.fromViewModel(vm)).subscribeOn(Schedulers.io())
    }

    fun editEvent(id: Int, request: EditEventRequest): Single<Response<EntityResponse<JsonObject>>> {
        return restService.updateEvent(id, request).subscribeOn(Schedulers.io())
    }

    /**
     * add to shedule remote
     */
    fun addToShedule(eventId: Int): Single<BaseResponse> {
        return addToMySchedule("event", eventId)
    }

    /**
     * remove from schedule remote
     */
    fun removeFromSchedule(eventId: Int): Single<BaseResponse> {
        return removeFromMySchedule("event", eventId)
    }

    /****************************************News section***************************************/
    fun createNews(vm: NewsFormViewModel): Single<Response<EntityResponse<JsonObject>>> {
        // As with createEvent, the view model is read at call time.
        return restService.postNews(CreateNewsRequest(vm)).subscribeOn(Schedulers.io())
    }

    fun editNews(newsId: Int, request: EditNewsRequest): Single<Response<EntityResponse<JsonObject>>> {
        return restService.updateNews(newsId, request).subscribeOn(Schedulers.io())
    }

    fun deleteNews(newsId: Int): Single<BaseResponse> {
        return restService.deleteNews(newsId).subscribeOn(Schedulers.io())
    }

    /****************************************Event Statistics section***************************************/
    fun getEventStatistics(eventId: Int): Single<Response<EventStatisticsResponse>> {
        return restService.getLabelFireInfo(eventId).subscribeOn(Schedulers.io())
    }

    fun getEventStatus(eventId: Int): Single<Response<EventStatusResponse>> {
        return restService.getEventStatus(eventId).subscribeOn(Schedulers.io())
    }

    /****************************************Entities section **************************/

    fun delete(entityType: String, entityId: Int): Single<BaseResponse> {
        return restService.deleteEntity(entityType, entityId).subscribeOn(Schedulers.io())
    }

    /*************************Remote Data section*********************************/
    fun getEventsRemote(lowerBoundary: Long, upperBoundary: Long): Single<EventsResponse> {
        // The two boundaries are passed through as given; envelope errors are raised before the
        // schedule response is emitted.
        return restService.listEventLists(lowerBoundary, upperBoundary)
            .throwErrorsIfExists()
            .subscribeOn(Schedulers.io())
    }

    fun getEvent(id: Long): Single<JsonObject> {
        return restService.getEvent(id)
            .throwErrorsIfExists()
            .map(EntityResponse<JsonObject>::data)
            .subscribeOn(Schedulers.io())
    }

    /*******************************Meetings section***************************************/
    fun createMeeting(request: MeetingCreateRequest): Single<Response<DataResponse>> {
        return restService.createMeeting(request).subscribeOn(Schedulers.io())
    }

    fun editMeeting(id: Int, request: MeetingCreateRequest): Single<Response<DataResponse>> {
        return restService.updateMeeting(id, request).subscribeOn(Schedulers.io())
    }

    fun removeMeeting(id: Int): Single<Response<BaseResponse>> {
        return restService.deleteMeeting(id).subscribeOn(Schedulers.io())
    }


    fun updateMeetingStatus(id: Int, status: MeetingRole): Single<Response<BaseResponse>> {
        // The role is wrapped in a MeetingChangeStatusRequest and the raw Response is returned for
        // the caller to check.
        return restService.updateMeetingStatus(id, MeetingChangeStatusRequest(status)).subscribeOn(Schedulers.io())
    }

}
