/*
 * Keeps the signed-in user's session in preferences chosen per AppInstance. It stores the tokens,
 * the user as JSON, roles, groups, program roles and a numeric field, and exposes the status
 * through a BehaviorSubject. isAuthorized depends only on the access token being non-blank.
 * Nothing is emitted until init is called, so code that changes tokens or the user calls init
 * afterwards, as logout and AuthorizationManager do. The user id is parsed from the stored JSON
 * and cached in memory; saveUser and logout drop that cache so the next read parses it again. The
 * InstanceCache companion, built from the constructor, hands out the current instance through
 * session().
 */
package biz.i20.campuzcore.auth.session

import timber.log.Timber
import biz.i20.campuzcore.parser.EntityParser
import biz.i20.campuzcore.events.EventFactory
import biz.i20.campuzcore.model.auth.AuthResponse
import biz.i20.campuzcore.saas.AppInstance
import biz.i20.campuzcore.features.favorites.manager.ScheduleSync
import biz.i20.campuzcore.util.ZalveroUtils2
import biz.i20.campuzcore.util.cache.InstanceCache
import biz.i20.campuzcore.util.gson
import app.prefs.PreferencesWrapper
import biz.i20.data.database.entity.EntityNode
import app.access.EntityRepository
import biz.i20.data.ng.model.server.UserInfoResponse
import biz.i20.data.ng.model.server.UserProgramRole
import com.google.gson.JsonObject
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.subjects.BehaviorSubject

class UserManager(
    private val zalveroInstance: AppInstance
) : PreferencesWrapper(
    prefs = ZalveroUtils2
        .getPreferences(
            defaultPrefName = "PREFS_USER_MANAGER",
            appInstance = zalveroInstance
        )
) {
    /**
     * Сбрасывает данные пользователя и уведомляет о смене статуса
     */
    fun logout(userId: Int = getMyUniqueNumberOrLoad()) {
        // Wipes every value in this wrapper, tokens included, so isAuthorized becomes false.
        clear()
        zalveroInstance.tokenStore.clearPreferences()
        // The default userId argument is evaluated before clear(), so this syncs the user being
        // logged out.
        ScheduleSync.getFor(zalveroInstance).syncUser(userId)
        // The cached id would otherwise outlive the cleared JSON.
        cachedMyUniqueNumber = null
        // Emits the status recomputed from the cleared token to observers.
        init()
    }

    enum class UserStatus {
        ANONYMOUS, AUTHORIZED
    }

    companion object : InstanceCache<UserManager>(::UserManager) {
        fun session(): UserManager = getCurrent()
    }

    /**
     * New subscribers get the last emitted status at once; before the first init they get nothing.
     */
    private val userStatus = BehaviorSubject.create<UserStatus>()

    var accessToken by stringPref(
        "access_token"
    )
    @get:JvmName("refreshTokenPref")
    var refreshToken by stringPref(
        "refresh_token"
    )
    /**
     * The "{}" default lets getUserInfo parse an empty object when no user is stored.
     */
    private var userAsJson by stringPrefWithDefault(
        "user_as_json",
        "{}"
    )

    var roles by intListPref("user_roles")
    var groups by intListPref("user_groups")

    /**
     * This field is set only from userInfo.myUniqueNumber in saveUser; getMyUniqueNumberOrLoad
     * does not read it and returns the id from the JSON instead.
     */
    var myUniqueNumber by intPref(
        "PREF_MY_UNIQUE_NUMBER"
    )

    /**
     * Null means the id has not been read since the last saveUser or logout.
     */
    private var cachedMyUniqueNumber: Int? = null

    fun getAccessToken2(): String = accessToken

    fun getRefreshToken2(): String = refreshToken

    fun getRefreshToken(): String = refreshToken

    // The role the stored user had when saved; 0 when no user or role is stored.
    fun getRoleId(): Int = roles.firstOrNull() ?: 0

    /**
     * Ends the session locally: the same as a logout of the current user.
     */
    fun clearSession() = logout()

    fun init() {
        userStatus.onNext(status)
    }

    fun observeStatus(): Observable<UserStatus> = userStatus.hide()

    val status: UserStatus get () = if (isAuthorized) UserStatus.AUTHORIZED else UserStatus.ANONYMOUS


    fun getUserInfo(): UserInfoResponse.UserInfo {
        return gson.fromJson(userAsJson, UserInfoResponse.UserInfo::class.java)
    }

    /**
     * Returns null whenever the access token is blank, even if user JSON is still stored.
     */
    private fun getUserInfoFromJson(): JsonObject? {
        return if (isAuthorized) {
            gson.fromJson(userAsJson, JsonObject::class.java)
        } else {
            null
        }
    }

    /**
     * When authorized, the stored JSON is parsed into a user entity. The database lookup by id
     * runs only when no JSON object is available. If parsing yields no entity, the result is null.
     */
    val userDatabaseObject: EntityNode? get() {
        if (isAuthorized) {
            //Trying to get user information from userInfo json present in UserManager
            val jsonUserInfo = getUserInfoFromJson()
            if(jsonUserInfo == null) {
                //If not available, loading it's representation from database
                return EntityRepository.findEntity(
                    type = "user",
                    id = getMyUniqueNumberOrLoad()
                )
            }
            //User information exists, parse it to have real entity, and then pass it
            val userAsEntity =
                EntityParser.instance.createSource().parse(
                    listOf(jsonUserInfo),
                    "user"
                ).firstOrNull()
            if (userAsEntity != null){
                return EntityNode(userAsEntity)
            }
        }
        return null
    }

    /**
     * The key carries the user id, so each user has a separate flag; for id 42 the key is
     * "PREF_USER_FILLED_PROFILE42".
     */
    val isProfileFilled: Boolean
        get() = getBool("PREF_USER_FILLED_PROFILE${getMyUniqueNumberOrLoad()}", false)

    /**
     * Each set entry is one role serialized as JSON by saveUser; being a set, its order is not
     * kept.
     */
    fun getUserProgramRoles(): List<UserProgramRole> {
        return getStringSet("user_program_roles")
                .map { gson.fromJson(it, UserProgramRole::class.java) }
    }

    /**
     * A token made only of whitespace counts as not authorized.
     */
    val isAuthorized: Boolean
        get() = !accessToken.isBlank()

    fun markProfileFilled() {
        putValue("PREF_USER_FILLED_PROFILE${getMyUniqueNumberOrLoad()}", true)
    }

    /**
     * Only ids above 0 trigger anything. The id is captured now, and the logout of that user plus
     * the list-update event run on the main thread. Errors are only logged.
     */
    fun scheduleIdRefresh() {
        val currentId = getMyUniqueNumberOrLoad()
        if (currentId > 0) {
            Single.just(1)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        logout(currentId)
                        ScreenNavigator.sendEventToAllScreens(EventFactory.listUpdate())
                    }, {
                        Timber.e(it)
                    })
        }
    }

    /**
     * Возвращает числовой идентификатор пользователя, кэшируя его после первого чтения
     * из сохранённых данных пользователя.
     */
    fun getMyUniqueNumberOrLoad(): Int {
        // The first call parses the stored JSON and caches its id; later calls return the cached
        // value until saveUser or logout resets it.
        val localCachedMyUniqueNumberIfAreAny = cachedMyUniqueNumber ?: getUserInfo()
                .id
        cachedMyUniqueNumber = localCachedMyUniqueNumberIfAreAny

        return localCachedMyUniqueNumberIfAreAny
    }

    /** Other names callers use for getMyUniqueNumberOrLoad(). */
    @get:JvmName("userIdValue")
    val userId: Int get() = getMyUniqueNumberOrLoad()
    fun userId(): Int = userId
    fun getUserId(): Int = getMyUniqueNumberOrLoad()
    @get:JvmName("myUniqueNumberOrLoadValue")
    val myUniqueNumberOrLoad: Int get() = getMyUniqueNumberOrLoad()

    ///////////////////////////
    /////// Авторизация ///////
    ///////////////////////////

    fun saveUser(user: AuthResponse.User) {
        // Passes the name and surname as the first two copy arguments, so the rest of the stored
        // info is kept.
        saveUser(getUserInfo().copy(user.name, user.surName))
    }

    /**
     * Сохраняет информацию о пользователе, удаляя старую версию
     */
    fun saveUser(userInfo: UserInfoResponse.UserInfo) {
        // The new user may have a different id, so the cached one is dropped.
        cachedMyUniqueNumber = null

        val userObject = gson.toJson(userInfo)

        userAsJson = userObject

        val userAsEntity = EntityParser.instance.createSource().parse(
            listOfNotNull(getUserInfoFromJson()),
            "user"
        ).firstOrNull()
        val userNode = if (userAsEntity != null) EntityNode(userAsEntity) else null

        // Group ids are kept, not group objects. Program roles are stored as a set of JSON
        // strings, so identical roles collapse into one entry.
        roles = userInfo.roles
        groups = userInfo.groups.map { it.id }
        putValue("user_program_roles", userInfo.programRoles.map { gson.toJson(it) }.toSet())

        // A missing value is stored as 0.
        myUniqueNumber = userInfo.myUniqueNumber ?: 0
    }
}
