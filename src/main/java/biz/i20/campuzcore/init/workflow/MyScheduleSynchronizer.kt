/*
 * Loads the user's schedule once per user and stores, in preferences scoped to the instance, which
 * user it was last loaded for. synchronize does nothing when the session is not authorized or the
 * stored id already matches the current user. Otherwise it calls synchronizeWithMySchedule, which
 * fetches the schedule, logs the event count and saves the id. Fetch errors are swallowed, so the
 * stored id stays unchanged and the next call retries.
 */
package biz.i20.campuzcore.init.workflow

import biz.i20.campuzcore.schedule.ScheduleRepository
import biz.i20.campuzcore.saas.AppInstance
import biz.i20.campuzcore.saas.ZalveroServerInfoStorage
import biz.i20.campuzcore.util.ZalveroUtils2
import app.prefs.PreferencesWrapper

import io.reactivex.Completable
import timber.log.Timber

class MyScheduleSynchronizer(
  private val zalveroInstance: AppInstance =
    ZalveroServerInfoStorage.getInstanceWrapper()
) : PreferencesWrapper(ZalveroUtils2.getPreferences("MyScheduleSynchronizer", zalveroInstance)) {
  /**
   * Stays null until the first successful load; a different value means another user has logged
   * in.
   */
  var lastSynchronizedId by pref<Int?>("lastSynchronizedId")

  fun synchronize(): Completable {
    val um = zalveroInstance.userSession
    return if (!um.isAuthorized) {
        Completable.complete()
      } else {
        // This runs when synchronize is called, before anyone subscribes to the returned
        // Completable.
        val userId = um.getMyUniqueNumberOrLoad()
        val lastSynchronizedId = lastSynchronizedId
        // Example: with a stored 5 and a current user of 7, it syncs; with a stored 7, it
        // completes at once.
        if (lastSynchronizedId == null || lastSynchronizedId != userId) {
          Timber.d("Необходима синхронизация расписания с юзером $userId")
          synchronizeWithMySchedule(userId)
        } else {
          Timber.d("Синхронизация расписания с юзером $userId уже проведена")
          Completable.complete()
        }
      }
  }

  fun synchronizeWithMySchedule(userId: Int): Completable {
    Timber.d("Необходима синхронизация расписания с юзером $userId")
    return ScheduleRepository(zalveroInstance)
      .getMySchedule()
      .doOnSuccess { events -> logSynchronized(userId, events) }
      .doOnSuccess { events -> onScheduleLoaded(userId, events) }
      .doOnError(::ignoreError)
      .ignoreElement()
      .onErrorComplete()
  }

  private fun ignoreError(throwable: Throwable) {}

  private fun onScheduleLoaded(userId: Int, events: List<*>) {
    lastSynchronizedId = userId
  }

  private fun logSynchronized(userId: Int, events: List<*>) {
    Timber.d("Расписание для юзера $userId синхронизировано. " + "Загружено ${events.size} событий.")
  }
}
