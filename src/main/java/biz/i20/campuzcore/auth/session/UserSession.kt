/*
 * Every read goes through the manager getter, which calls UserManager.getCurrent() each time, so
 * nothing is cached here and a change of current manager shows on the next read. There is one
 * shared instance, and the private constructor keeps it the only one.
 */
package biz.i20.campuzcore.auth.session

import biz.i20.data.database.entity.EntityNode
import io.reactivex.Observable

/**
 * The signed-in user of the current app instance, read through its UserManager.
 */
class UserSession private constructor() {

    /**
     * Fetched anew on every access rather than stored.
     */
    private val manager: UserManager get() = UserManager.getCurrent()

    fun isAuthorized(): Boolean = manager.isAuthorized

    /**
     * Only a signed-in user may configure news.
     */
    val isNewsConfigurable: Boolean get() = isAuthorized()

    /**
     * userId, userId() and id all return this value, not myUniqueNumber.
     */
    val myUniqueNumberOrLoad: Int get() = manager.getMyUniqueNumberOrLoad()

    val userId: Int get() = myUniqueNumberOrLoad

    fun userId(): Int = myUniqueNumberOrLoad

    val id: Int get() = myUniqueNumberOrLoad

    val myUniqueNumber: Int get() = manager.myUniqueNumber

    val userInfo get() = manager.getUserInfo()

    val userDatabaseObject: EntityNode? get() = manager.userDatabaseObject

    /**
     * The property above already compiles to getUserDatabaseObject(), so this function needs
     * another JVM name to avoid a clash.
     */
    @JvmName("loadUserDatabaseObject")
    fun getUserDatabaseObject(): EntityNode? = userDatabaseObject

    fun observeStatus(): Observable<UserManager.UserStatus> = manager.observeStatus()

    companion object {
        val instance = UserSession()

        fun instance(): UserSession = instance

        // The companion's instance property already has a getInstance() getter on the JVM, hence
        // the different name.
        @JvmName("obtainInstance")
        fun getInstance(): UserSession = instance

        fun current(): UserSession = instance

        fun get(): UserSession = instance
    }
}
