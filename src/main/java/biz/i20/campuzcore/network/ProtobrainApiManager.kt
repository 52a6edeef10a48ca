/*
 * Wraps a Retrofit-built ProtobrainApi so that each backend call is one method returning an RxJava
 * Single, and each Single is subscribed on Schedulers.io() so the request runs off the caller's
 * thread. The constructor builds an OkHttp client from BaseApiClient helpers, adds interceptors,
 * and points it at the instance's server URL with "/api/v1" appended. Most methods pass their
 * arguments straight through to the matching api call. getMySynopsesList first needs the platform
 * client id, which it reads from ProtobrainSettings or fetches once through getInfoAboutMe and
 * stores. The companion hands the constructor reference to ZalveroInstanceCache.
 */
package biz.i20.campuzcore.network

import biz.i20.campuzcore.api.ProtobrainApi
import biz.i20.campuzcore.paging.appContext
import biz.i20.campuzcore.auth.session.ProtobrainSettings
import biz.i20.campuzcore.attach.menu.actions.label.LabelRequest
import biz.i20.campuzcore.model.DataLayerItem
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
import biz.i20.campuzcore.network.interceptor.HeaderInterceptor
import biz.i20.campuzcore.network.response.ListResponse
import biz.i20.campuzcore.network.response.RequestIdInterceptor
import biz.i20.campuzcore.saas.AppInstanceInfoHolder
import biz.i20.campuzcore.util.cache.ZalveroInstanceCache
import biz.i20.data.network.response.Response as BaseResponse
import com.readystatesoftware.chuck.ChuckInterceptor
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

/**
 * The base URL is fixed once, at construction, from the holder's serverUrl. Requests made through
 * this object cannot follow a later change to that URL.
 */
class ProtobrainApiManager(zalveroInstance: AppInstanceInfoHolder) : BaseApiClient(appContext(), zalveroInstance.getInstanceInfo().serverUrl+"/api/v1") {

    private val api: ProtobrainApi
    /**
     * Stores the platform client id and profile id that getAndSaveMyPlatformClientId caches. It is
     * read or written only on that path.
     */
    private val settingsManager: ProtobrainSettings
    /**
     * Obtained through the same getFor call as settingsManager, but used only to feed
     * HeaderInterceptor.
     */
    private val authSettings: ProtobrainSettings
    init {
        settingsManager = ProtobrainSettings.getFor(zalveroInstance)
        authSettings = ProtobrainSettings.getFor(zalveroInstance)
        val okHttpClientBuilder = applySocketFactory(createClientBuilder())
        // OkHttp runs application interceptors in the order they are added. Because of that, the
        // Chuck capture and the logger see the headers that HeaderInterceptor added and the
        // request id. Chuck's notification is turned off.
        okHttpClientBuilder
            .addInterceptor(HeaderInterceptor(authSettings))
            .addInterceptor(ChuckInterceptor(appContext()).showNotification(false))
            .addInterceptor(RequestIdInterceptor())
            .addInterceptor(createLoggingInterceptor())

        val client = okHttpClientBuilder.build()

        // createRetrofit receives the fully configured client, so every ProtobrainApi call goes
        // through the interceptors above.
        api = createRetrofit(client)
            .create(ProtobrainApi::class.java)
    }

    fun getPrivateStreamInfo(entityId: Int, key: String): Single<ViewerAuth?> {
        return api.getViewerAuth(entityId, key)
            .subscribeOn(Schedulers.io())
    }

    // Returns the stored platform client id, or loads it (and the profile id) from the user info first
    private fun getAndSaveMyPlatformClientId(): Single<Int> {
        // The stored id is read when this method is called, not when the Single is subscribed. A
        // value saved between those two moments is not seen.
        val platformClientId = settingsManager.platformClientId
        // On a cache hit the Single emits at once, with no network call and no io scheduling.
        return if (platformClientId != null) {
            Single.just(platformClientId)
        } else getInfoAboutMe()
            .subscribeOn(Schedulers.io())
            .doOnSuccess { response ->
                val platformClient = response.platformClient
                // Each id is written only when its part of the response is present. A missing
                // profile leaves any earlier profileId in place.
                if (platformClient != null) settingsManager.platformClientId = platformClient.id
                val profile = response.profile
                if (profile != null) settingsManager.profileId = profile.id
            }
            .map { settingsManager.platformClientId!! }
    }

    fun getStreamDataByDataLayerId(dataLayerId: Int): Single<ListResponse<Synopsis.FragmentSummary>> {
        return api.getDataLayerItems(dataLayerId)
                .subscribeOn(Schedulers.io())
    }

    fun getStreamDataLayerById(dataLayerId: Int): Single<ListResponse<DataLayerItem>> {
        return api.getVideoStreams(dataLayerId)
                .subscribeOn(Schedulers.io())
    }

    fun getStreamDefaultTags(streamId: Long): Single<StreamTags> {
        return api.getStreamTags(streamId)
                .subscribeOn(Schedulers.io())

    }

    fun getStreamsByDossier(dossierId: Int, limit: Int, offset: Int): Single<ListResponse<Synopsis>> {
        return api.getDossierFullStream(dossierId, limit, offset)
                .subscribeOn(Schedulers.io())
    }

    fun getThemesByDay(day: Any): Single<ListResponse<Any>> {
        return api.getByDay(day)
                .subscribeOn(Schedulers.io())
    }

    fun getUserSynopsesByTimeOfEditorialSynopsis(editorialSynopsisId: Int, position: Long, limit: Int): Single<ListResponse<Synopsis>> {
        // The editorial synopsis id, position and limit are forwarded, and the fourth argument is
        // always 0.
        return api.getChildrenByTime(editorialSynopsisId, position, limit, 0)
                .subscribeOn(Schedulers.io())
    }

    fun likeStream(streamId: Int): Single<BaseResponse> {
        // A like on a stream is sent as a LabelRequest that carries only the stream id, not
        // through a stream-specific like call.
        return api.postLabel(LabelRequest(streamId))
                .subscribeOn(Schedulers.io())
    }

    fun likeFragment(fragmentId: Int): Single<BaseResponse> {
        // The Int id is widened to Long for the API. dislikeFragment does the same with
        // unlikeFragment.
        return api.likeFragment(fragmentId.toLong())
                .subscribeOn(Schedulers.io())
    }

    fun updateBmFireEvent(id: Int, model: FireEvent): Single<FireEvent> {
        return api.updateFireEvent(id, model)
                .subscribeOn(Schedulers.io())
    }
    fun createBmFireEvent(model: FireEvent): Single<FireEvent> {
        return api.createFireEvent(model)
                .subscribeOn(Schedulers.io())
    }
    fun createFragment(uuid: String, dataLayerId: Int, start: Long, length: Long, title: String?, description: String): Single<FragmentResponse> {
        // The arguments are packed into a FragmentRequest in the same order. A null title is
        // passed through unchanged.
        return api.createFragment(FragmentRequest(uuid,dataLayerId,start,length,title,description))
                .subscribeOn(Schedulers.io())
    }

    fun deleteFragment(fragmentId: Int): Single<Synopsis> {
        return api.deleteFragment(fragmentId)
                .subscribeOn(Schedulers.io())
    }

    fun dislikeFragment(fragmentId: Int): Single<BaseResponse> {
        return api.unlikeFragment(fragmentId.toLong())
                .subscribeOn(Schedulers.io())
    }

    fun editFragment(id: Int, title: String?, description: String): Single<Synopsis> {
        // The same id goes both in the call's id argument and inside the FragmentUpdate body.
        return api.updateFragment(id, FragmentUpdate(id, title, description))
                .subscribeOn(Schedulers.io())
    }

    fun getAvailableDossiers(limit: Int, offset: Int): Single<ListResponse<DossierItem>> {
        return api.getAvailableDossiers(limit,offset)
                .subscribeOn(Schedulers.io())
    }

    fun getChildren(synopsisId: Int, limit: Int, offset: Int): Single<ListResponse<Synopsis>> {
        return api.getFragmentChildren(synopsisId,limit,offset)
                .subscribeOn(Schedulers.io())
    }

    fun getDossierParts(dossierId: Int): Single<ListResponse<Any>> {
        return api.getDossierContent(dossierId)
                .subscribeOn(Schedulers.io())
    }

    fun getFragmentDefaultTags(fragmentId: Long): Single<StreamTags> {
        return api.getFragmentTags(fragmentId)
                .subscribeOn(Schedulers.io())
    }

    fun getFragmentsByDataLayerId(dataLayerId: Int,limit: Int, offset: Int): Single<ListResponse<Synopsis>> {
        return api.getEditorFragments(dataLayerId,limit,offset)
                .subscribeOn(Schedulers.io())
    }

    fun getInfoAboutMe(): Single<UserInfo> {
        return api.getMyInfo()
                .subscribeOn(Schedulers.io())
    }

    fun getMainScreenEditorialFragments(limit: Int, offset: Int): Single<ListResponse<Synopsis>> {
        return api.getMainFeed(limit,offset)
                .subscribeOn(Schedulers.io())
    }

    fun getMostPopularHashtags(): Single<ListResponse<Hashtag>> {
        return api.getTopHashtags()
                .subscribeOn(Schedulers.io())

    }

    fun getMySynopsesList(limit: Int, offset: Int): Single<ListResponse<Synopsis>> {
        // The resolved id becomes the third argument of getUserVideoFragments, after limit and
        // offset. The outer subscribeOn moves the getInfoAboutMe fetch and the store onto io, but
        // not the stored-id read done when the call is made.
        return getAndSaveMyPlatformClientId()
                .flatMap { integer: Int ->
                    api.getUserVideoFragments(
                            limit,offset,integer
                    )
                }
                .subscribeOn(Schedulers.io())
    }
    /**
     * Access goes through the companion, which receives ::ProtobrainApiManager, so that
     * ZalveroInstanceCache can build a manager from an AppInstanceInfoHolder.
     */
    companion object:ZalveroInstanceCache<ProtobrainApiManager>(::ProtobrainApiManager)
}
