/*
 * Gives the rest of the app an ApiService whose calls run off the main thread. Each override
 * forwards its arguments unchanged to the Retrofit proxy that execute passes in, and returns the
 * Single it yields with io subscription and main-thread delivery added. BaseApiClient rebuilds the
 * proxy on every read, so each method here gets a new OkHttp client with the base interceptor
 * chain and the shared cache.
 */
package biz.i20.fire_android.api

import biz.i20.fire_android.activity.Act
import biz.i20.fire_android.activity.ActInfo
import biz.i20.fire_android.activity.ActSummary
import biz.i20.fire_android.activity.Category
import biz.i20.fire_android.activity.FireBundle
import biz.i20.fire_android.activity.OembedInfo
import biz.i20.fire_android.activity.Person
import biz.i20.fire_android.activity.StreamFile
import biz.i20.fire_android.activity.UserLabel
import biz.i20.fire_android.activity.VimeoConfig
import biz.i20.fire_android.activity.ActViewResponse
import biz.i20.fire_android.api.RedirectResponse
import biz.i20.fire_android.app.AppConfig
import biz.i20.fire_android.feed.FeedResponse
import biz.i20.fire_android.model.ImportActRequest
import biz.i20.fire_android.model.Reaction
import io.reactivex.Single
import retrofit2.http.Path

/**
 * This class implements ApiService and also passes ApiService::class.java to the base, so the
 * proxy built there comes from the same interface this class wraps. Any abstract ApiService method
 * must be overridden here and forwarded through execute like the others.
 */
class FireApiClient : BaseApiClient<ApiService>(ApiService::class.java), ApiService {
    override fun getEmojiList(page: Int, pageSize: Int): Single<PagedResponse<Category>> = execute {
        it.getEmojiList(page, pageSize)
    }

    override fun viewAct(id: Int): Single<ActViewResponse> = execute {
        it.viewAct(id)
    }

    override fun getActHash(
        actId: String?,
        hash: String?
    ): Single<RedirectResponse> = execute { it.getActHash(actId, hash) }

    override fun getVimeoConfig(url: String?): Single<VimeoConfig> = execute {
        it.getVimeoConfig(url)
    }

    override fun getActiveBroadcast(): Single<Act> = execute {
        it.getActiveBroadcast()
    }

    override fun getFireBarChart(
        from: Int,
        to: Int
    ): Single<ActSummary> = execute {
        it.getFireBarChart(from, to)
    }

    override fun getStreamFile(id: Int): Single<StreamFile> = execute {
        it.getStreamFile(id)
    }

    /**
     * Unlike in getPlaylistItems, the two scene count lists here are non-null, while props may be
     * null. All six values pass straight through to the proxy.
     */
    override fun getPlaylistByUrl(
        url: String?,
        page: Int,
        pageSize: Int,
        props: List<String?>?,
        sceneFiresCount: List<String?>,
        sceneFireAuthorsCount: List<String?>
    ): Single<FeedResponse> = execute {
        it.getPlaylistByUrl(
            url,
            page,
            pageSize,
            props,
            sceneFiresCount,
            sceneFireAuthorsCount
        )
    }

    override fun getActivity(id: Int): Single<Act> = execute {
        it.getActivity(id)
    }

    override fun getPerson(@Path("id") id: Int): Single<Person> = execute {
        it.getPerson(id)
    }

    override fun getPlaylistItems(
        id: Int,
        page: Int,
        pageSize: Int,
        props: List<String?>?,
        sceneFiresCount: List<String?>?,
        sceneFireAuthorsCount: List<String?>?
    ): Single<FeedResponse> = execute {
        it.getPlaylistItems(
            id,
            page,
            pageSize,
            props,
            sceneFiresCount,
            sceneFireAuthorsCount
        )
    }

    override fun updateLabel(
        id: Int,
        request: Reaction
    ): Single<UserLabel> = execute {
        it.updateLabel(id, request)
    }

    override fun getOembed(url: String?): Single<OembedInfo> = execute {
        it.getOembed(url)
    }

    override fun importAct(request: ImportActRequest): Single<FireBundle> = execute {
        it.importAct(request)
    }

    /**
     * The four bounds go to the proxy in this order, the start pair and then the end pair, with no
     * checks on their values.
     */
    override fun getFireBarChartRange(
        startFrom: Int,
        startTo: Int,
        endFrom: Int,
        endTo: Int
    ): Single<ActSummary> = execute {
        it.getFireBarChartRange(startFrom, startTo, endFrom, endTo)
    }

    override fun getExpandedAct(id: Int): Single<ActInfo> = execute {
        it.getExpandedAct(id)
    }

    /**
     * This is read again on every call through the api getter, so the URL that AppConfig provides
     * at call time is the one used.
     */
    override fun getBaseUrl(): String {
        return AppConfig.fireApiUrlProvider()
    }

    companion object {

    }
}
