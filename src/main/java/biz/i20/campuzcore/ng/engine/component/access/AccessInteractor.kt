/*
 * Keeps a stored log of access scans, the chosen place or event, and a local list of users, and
 * exposes the log and settings as Rx streams. Check-in calls add a NOT_SENT transaction unless it
 * repeats the last one in the same context within 60 seconds. Whether or not one is added, they
 * then cancel upload jobs tagged "UploadTransactionsJob" and trigger the sync scheduler. Each
 * change reassigns a gsonPref property so its setter stores the new value. Changes to transactions
 * and settings then push Unit into a BehaviorSubject so that subscribers re-read them. User
 * lookups use the local list first and fall back to the API, merging the results into allUsers.
 */
package biz.i20.campuzcore.ng.engine.component.access

import biz.i20.campuzcore.auth.session.NetworkClock
import biz.i20.campuzcore.auth.session.UserManager
import biz.i20.campuzcore.network.NetworkException
import biz.i20.campuzcore.saas.ZalveroInstance
import biz.i20.campuzcore.util.ZalveroUtils2
import biz.i20.campuzcore.util.cache.ZalveroInstanceCache
import biz.i20.campuzcore.util.extensions.unwrapResponse as throwErrorsIfExists
import biz.i20.data.database.entity.EntityNode
import com.chibatching.kotpref.KotprefModel
import com.chibatching.kotpref.gsonpref.gsonPref
import com.evernote.android.job.JobManager
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.subjects.BehaviorSubject
import java.util.Collections
import kotlin.math.abs

class AccessInteractor(zalveroInstance: ZalveroInstance) : KotprefModel() {
    /**
     * The three keys are built with the instance passed in, so the stored settings, transactions
     * and users are tied to that instance.
     */
    private val settingsKey = ZalveroUtils2.buildPrefKey("AccessInteractorSettings", zalveroInstance)
    private val transactionsKey = ZalveroUtils2.buildPrefKey("AccessInteractorTransactions", zalveroInstance)
    private val allUsersKey = ZalveroUtils2.buildPrefKey("AccessInteractorAllUsers", zalveroInstance)
    private val settingsManager = zalveroInstance.settingsStore
    private val sessionManager = zalveroInstance.userSession
    val api = zalveroInstance.apiManager

    /**
     * createDefault(Unit) makes each new subscriber get a first emission at once, so the mapped
     * streams start with the current stored value.
     */
    private val refreshTransactions = BehaviorSubject.createDefault(Unit)
    private val refreshSettings = BehaviorSubject.createDefault(Unit)

    var settings: AccessSettings by gsonPref(AccessSettings(), settingsKey)
    var transactions: MutableList<AccessTransaction> by gsonPref<MutableList<AccessTransaction>>(
        ArrayList(),
        transactionsKey
    )
    var allUsers: MutableList<AccessUser> by gsonPref<MutableList<AccessUser>>(ArrayList(), allUsersKey)

    private fun notifyTransactionsChanged() {
        refreshTransactions.onNext(Unit)
    }

    // A transaction is stale when its time is more than 60 seconds away from now
    private fun isStale(transaction: AccessTransaction): Boolean {
        // The abs check catches timestamps in the past and in the future. With a timestamp of
        // 1000, now 1061 is stale (61 > 60), while now 1060 is not.
        val nowSeconds = NetworkClock.trueTimeSeconds
        return abs(transaction.timestamp - nowSeconds) > 60L
    }

    // The selected place takes precedence over the selected event
    private fun isDifferentContext(transaction: AccessTransaction): Boolean {
        val currentPlace = settings.place
        val currentEvent = settings.event

        // With a place chosen, only the place is compared and the event is ignored. With no place
        // and no event, this returns false, so no transaction ever counts as a different context.
        return if (currentPlace != null) {
            currentPlace != transaction.place
        } else {
            currentEvent != null && currentEvent != transaction.event
        }
    }

    private fun addTransactionDefault(contentId: Int, contentType: String, scannedString: String) {
        // The loaded list is changed in place and then assigned back, because only the setter
        // writes it to the preference.
        transactions = transactions.also {
            it.add(
                AccessTransaction(
                    authorId = UserManager.instance.myUniqueNumber.takeIf { u -> u > 0 },
                    timestamp = NetworkClock.trueTimeSeconds,
                    status = AccessStatus.NOT_SENT,
                    contentId = contentId,
                    contentType = contentType,
                    comment = settings.comment,
                    type = "user_scan",
                    url = scannedString
                )
            )
        }
        notifyTransactionsChanged()
    }

    /**
     * Unlike addTransactionDefault, this records the chosen place and event and sets uid to the
     * same id as contentId.
     */
    private fun addTransactionForUser(contentId: Int, contentType: String, scannedString: String) {
        transactions = transactions.also {
            it.add(
                AccessTransaction(
                    authorId = UserManager.instance.myUniqueNumber.takeIf { u -> u > 0 },
                    timestamp = NetworkClock.trueTimeSeconds,
                    status = AccessStatus.NOT_SENT,
                    contentId = contentId,
                    contentType = contentType,
                    place = settings.place,
                    event = settings.event,
                    comment = settings.comment,
                    type = "access_check",
                    url = scannedString,
                    uid = contentId
                )
            )
        }
        notifyTransactionsChanged()
    }

    /**
     * Records a raw scan with no content or uid, so a later content check never counts as the same
     * content as this one.
     */
    private fun addTransactionScan(scannedString: String) {
        transactions = transactions.also {
            it.add(
                AccessTransaction(
                    authorId = UserManager.instance.myUniqueNumber.takeIf { u -> u > 0 },
                    timestamp = NetworkClock.trueTimeSeconds,
                    status = AccessStatus.NOT_SENT,
                    contentId = null,
                    contentType = null,
                    place = settings.place,
                    event = settings.event,
                    comment = settings.comment,
                    type = "access_check",
                    url = scannedString,
                    uid = null
                )
            )
        }
        notifyTransactionsChanged()
    }

    private fun recordScanWithAction(
        scannedString: String,
        addTransactionAction: (String) -> Unit
    ) {
        val currentTransactions = transactions
        val lastTransaction = currentTransactions.lastOrNull()

        // Skip a repeated scan of the same string in the same context unless the last one is stale
        val shouldAdd = lastTransaction?.let {
            // Example: the last entry has url "X", the same place, and is 30 seconds old, so
            // scanning "X" again adds nothing. With an empty log, lastOrNull gives null and the
            // elvis makes shouldAdd true.
            !(it.url == scannedString &&
              !isDifferentContext(it) &&
              !isStale(it))
        } ?: true

        if (shouldAdd) {
            addTransactionAction.invoke(scannedString)
        }

        // Cancelling and triggering happen even when a duplicate was skipped.
        JobManager.instance().getAllJobsForTag("UploadTransactionsJob").forEach { req ->
            req.cancel()
        }

        SyncCoordinator.instance.scheduler.trigger()
    }

    private fun addTransactionWithAction(
        contentId: Int,
        contentType: String,
        scannedString: String,
        addTransactionAction: (Int, String, String) -> Unit
    ) {
        val currentTransactions = transactions
        val lastTransaction = currentTransactions.lastOrNull()

        // Skip a repeated check of the same content in the same context unless the last one is stale
        val shouldAdd = if (lastTransaction != null) {
            // Only contentId and contentType are compared here; the scanned string plays no part
            // in finding duplicates.
            val sameContent = (lastTransaction.contentId == contentId && lastTransaction.contentType == contentType)
            !(sameContent && !isDifferentContext(lastTransaction) && !isStale(lastTransaction))
        } else {
            true
        }

        if (shouldAdd) {
            addTransactionAction.invoke(contentId, contentType, scannedString)
        }

        JobManager.instance().getAllJobsForTag("UploadTransactionsJob").forEach { req ->
            req.cancel()
        }

        SyncCoordinator.instance.scheduler.trigger()
    }

    fun checkInScan(scannedString: String) {
        recordScanWithAction(scannedString, ::addTransactionScan)
    }

    fun checkInContent(contentId: Int, contentType: String, scannedString: String) {
        addTransactionWithAction(contentId, contentType, scannedString, ::addTransactionDefault)
    }

    fun checkInUser(userId: Int, scannedString: String) {
        // User checks are stored with content type "user" and go through the same duplicate rule
        // as other content.
        addTransactionWithAction(userId, "user", scannedString, ::addTransactionForUser)
    }

    /**
     * The map reads the transactions property at each emission, so subscribers see the stored
     * value as of each notifyTransactionsChanged call.
     */
    fun getAllTransactions(): Observable<List<AccessTransaction>> =
        refreshTransactions.map { transactions }

    fun getSettings(): Observable<AccessSettings> =
        refreshSettings.map { settings }

    /** The place and the event currently chosen, either may be null. */
    fun getCurrentSettings(): Pair<AccessPlace?, AccessEvent?> = settings.place to settings.event

    /**
     * A locally known user is returned without a network call. Otherwise the fetched user is added
     * to a copy of allUsers, which is then assigned back. A 404 error code becomes
     * UserNotFoundException, and any other error passes through unchanged.
     */
    fun getUser(userId: Int): Single<AccessUser> {
        val stored = findUser(userId)
        return if (stored != null) {
            Single.just(stored)
        } else {
            api.getUser(userId)
                .map { it.body()!! }
                .throwErrorsIfExists()
                .map { it.data }
                .doOnSuccess {
                    val newUsers = allUsers.toMutableList()
                    newUsers.add(it)
                    allUsers = newUsers
                }
                .onErrorResumeNext { t ->
                    val actualThrowable = if (t is NetworkException
                        && t.response?.error?.code == 404
                    ) UserNotFoundException() else t
                    Single.error(actualThrowable)
                }
        }
    }

    fun findUser(userId: Int): AccessUser? {
        // Returns the first user whose id matches, or null if there is none.
        return allUsers.find {
            if (it.id == userId) {
                return@find true
            }
            return@find false
        }
    }

    fun isUserVerified(): Boolean {
        // A verifiedUserRole of 0 counts as no verified role being set.
        return settingsManager.verifiedUserRole != 0
    }

    fun hasVerifiedRoles(): Boolean {
        // This checks only the single verifiedUserRole, while iAmVerified checks for any overlap
        // with the verifiedRoleIds list.
        return containsRole(sessionManager.roles)
    }

    fun iAmVerified(): Boolean {
        return !Collections.disjoint(
            sessionManager.roles,
            settingsManager.verifiedRoleIds
        )
    }

    fun updateTransactionStatus(
        notSentTransactions: List<AccessTransaction>,
        status: AccessStatus
    ) {
        // minus drops entries equal to the given ones, and the updated copies are appended at the
        // end. So updating B in [A, B, C] gives [A, C, B'], and B' becomes the last entry checked
        // for duplicates.
        val all = transactions.toMutableList().minus(notSentTransactions).toMutableList()
        all.addAll(notSentTransactions.map { it.copy(status = status) })
        transactions = all
        notifyTransactionsChanged()
    }

    fun refreshUsers(): Completable {
        return api.getUsers()
            .map { it.body()!! }
            .throwErrorsIfExists()
            .map { it.data }
            .doOnSuccess {
                // The list is emptied and refilled in place, then assigned back so the new
                // contents are stored.
                allUsers = allUsers.also { users ->
                    users.clear()
                    users.addAll(it)
                }
            }
            .ignoreElement()
    }

    fun setEvent(entity: EntityNode) {
        // Choosing an event clears the place, and setPlace does the reverse, so these two methods
        // leave at most one of the two set.
        settings = settings.copy(
            place = null,
            event = AccessEvent.fromEntity(entity),
        )
        refreshSettings.onNext(Unit)
    }

    fun setPlace(entity: EntityNode) {
        val place = AccessPlace.fromEntity(entity)
        settings = settings.copy(
            place = place,
            event = null,
        )
        refreshSettings.onNext(Unit)
    }

    fun containsRole(roles: List<Int>): Boolean {
        return roles.contains(settingsManager.verifiedUserRole)
    }

    fun verifyUser(user: AccessUser): Completable {
        return api.verifyUser(user)
            .throwErrorsIfExists()
            .doOnSuccess {
                val newUsers = allUsers.toMutableList()
                val newUser = user.copy()
                // The verified role is added to the copy's roles list, and the entry is then
                // stored under the user's id.
                newUser.roles.add(settingsManager.verifiedUserRole)

                val userIndex = newUsers.indexOfFirst { it.id == user.id }
                // The first user with the same id is replaced; if none is found, the user is
                // appended.
                if (userIndex != -1) {
                    newUsers[userIndex] = newUser
                } else {
                    newUsers.add(newUser)
                }

                allUsers = newUsers
            }
            .ignoreElement()
    }

    /**
     * Raised by getUser when the API reports a 404 for the requested user.
     */
    class UserNotFoundException : Throwable()

    companion object : ZalveroInstanceCache<AccessInteractor>(::AccessInteractor) {
        val FACTORY: Companion get() = this

        /**
         * create() and get() both return getCurrent(), so they give the same result.
         */
        fun create(): AccessInteractor = getCurrent()

        fun get(): AccessInteractor = getCurrent()
    }
}
