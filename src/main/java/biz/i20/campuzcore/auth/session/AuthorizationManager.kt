/*
 * Logs a user in through one of three server calls, then runs one shared post-login chain. Each
 * public method first reads the id of the user signed in before this login. It then sends the auth
 * request and stores the returned tokens, user and ProtoBrain session through saveUserInfo.
 * afterAuthorize then fetches the full user info, saves it and republishes the status, pulls the
 * schedule for the new user, and syncs the local schedule from the previous id to the new one. The
 * steps are chained Completables, so an error in any step stops the steps after it.
 */
package biz.i20.campuzcore.auth.session

import biz.i20.campuzcore.paging.unwrapResponse
import biz.i20.campuzcore.init.workflow.MyScheduleSynchronizer
import biz.i20.campuzcore.model.auth.AuthResponse
import biz.i20.campuzcore.model.api.auth.AuthorizeAction
import biz.i20.campuzcore.network.NetworkException
import biz.i20.campuzcore.network.ZalveroApiManager
import biz.i20.campuzcore.saas.AppInstance
import biz.i20.campuzcore.saas.ZalveroServerInfoStorage
import biz.i20.campuzcore.features.favorites.manager.ScheduleSync
import biz.i20.data.ng.model.server.UserInfoResponse
import io.reactivex.Completable
import io.reactivex.Single
import retrofit2.HttpException

class AuthorizationManager(
        private val api: ZalveroApiManager,
        private val um: UserManager,
        private val pbsm: ProtobrainSettings,
        private val myScheduleInitSynchronizer: MyScheduleSynchronizer,
        private val scheduleSynchronizer: ScheduleSync
) {

    constructor(
        appInstance: AppInstance = ZalveroServerInfoStorage.getInstanceWrapper()
    ) : this(
        appInstance.apiManager,
        appInstance.userSession,
        appInstance.tokenStore,
        MyScheduleSynchronizer(appInstance),
        ScheduleSync.getFor(appInstance)
    )

    /**
     * Здесь вы можете получить данные авторизации
     */
    fun authorize(authorizeAction: AuthorizeAction): Completable {
        // The id is read when the method is called, before any request, so it still names the
        // previous user; afterAuthorize hands it to syncTwoUsers as the old id.
        val currentUserId = um.getMyUniqueNumberOrLoad()
        return api.authorization(authorizeAction)
            .flatMapCompletable { saveUserInfo(it) }
            .andThen(afterAuthorize(currentUserId))
    }

    /**
     * Exchanges the code at the given url for social data, then sends that data through the same
     * authorization endpoint as authorize.
     */
    fun authorizeU2035(url: String,
                       clientId: String,
                       clientSecret: String,
                       code: String,
                       grantType: String
    ): Completable {
        val currentUserId = um.getMyUniqueNumberOrLoad()
        // A response without a body throws a NetworkException wrapping an HttpException of that
        // response; RxJava turns the throw into an error, so the second authorization call is
        // never made.
        return api.authorizeU2035(
            url = url,
            clientId = clientId,
            clientSecret = clientSecret,
            code = code,
            grantType = grantType
        )
        .flatMap {response ->
            api.authorization(AuthorizeAction.fromSocialData(response.body() ?: throw NetworkException(HttpException(response), null)))
        }
        .flatMapCompletable {
            saveUserInfo(it)
        }
        .andThen(afterAuthorize(currentUserId))

    }


    /**
     * Same chain as authorize, but through the authorizationForce endpoint.
     */
    fun authorizeForce(authorizeAction: AuthorizeAction): Completable {
        val currentUserId = um.getMyUniqueNumberOrLoad()

        return api.authorizationForce(authorizeAction)
                .flatMapCompletable { saveUserInfo(it) }
                .andThen(afterAuthorize(currentUserId))
    }


    private fun getUserInfo(): Single<UserInfoResponse> {
        return api.getUserInfo().unwrapResponse()
    }

    /**
     * The new user's id comes from the user-info response, not the auth response. Saving comes
     * first so that UserManager holds the new user before the schedule steps run.
     */
    private fun afterAuthorize(prevUserId: Int): Completable {
        return getUserInfo()
                .map(UserInfoResponse::data)
                .flatMapCompletable {
                    val authorizedUserId = it.id

                    saveUserInfoDetailed(it)
                            .andThen(updateScheduleFromServer(authorizedUserId))
                            .andThen(syncLocalScheduleImage(prevUserId, authorizedUserId))
                }
    }

    /**
     * A null header or refresh token is stored as an empty string, and isAuthorized treats a blank
     * access token as anonymous. The user part is merged into the stored info only when present.
     */
    private fun saveUserInfo(info: AuthResponse): Completable {
        return Completable.fromAction {
            um.accessToken = info.authorizationHeader ?: ""
            um.refreshToken = info.refreshToken ?: ""
            info.user?.let { um.saveUser(it) }
            pbsm.saveSession(info.protoBrain)
        }
    }

    /**
     * init runs after saveUser so the status it emits reflects the freshly stored token and user.
     */
    private fun saveUserInfoDetailed(info: UserInfoResponse.UserInfo): Completable {
        return Completable.fromAction {
            um.saveUser(info)
            um.init()
        }
    }

    private fun updateScheduleFromServer(userId: Int): Completable {
        return myScheduleInitSynchronizer.synchronizeWithMySchedule(userId)
    }

    /**
     * fromAction defers the sync until subscription, so it runs only after the server schedule
     * update completes.
     */
    private fun syncLocalScheduleImage(prevId: Int, userId: Int): Completable {
        return Completable.fromAction {
            scheduleSynchronizer.syncTwoUsers(prevId, userId)
        }
    }

}
