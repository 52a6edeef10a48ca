/*
 * Stores a fire event id and a running count of fire tags in the "FIRE_PREFERENCES" file, and uses
 * that state to send fire tag taps and check whether the event is finished. Each submitFireTag
 * call first raises the count and shows an achievement dialog when the new count is 1, 10, 30 or
 * 50, then builds the tap request with the stored event id and the network clock time.
 * setFireEventId has to run before submitting, or the request carries the default id -1.
 * isFireCompleted reports true whenever no usable event id or event entity exists.
 */
package biz.i20.campuzcore.auth.session

import androidx.appcompat.app.AppCompatActivity
import app.prefs.PreferencesWrapper
import biz.i20.data.network.response.Response as TagResponse
import app.access.EntityRepository
import biz.i20.campuzcore.R.drawable as DrawableRes
import biz.i20.campuzcore.R.string as StringRes
import biz.i20.campuzcore.achievement.AchievementFragment
import biz.i20.campuzcore.network.ZalveroApiManager
import biz.i20.campuzcore.saas.ZalveroInstance
import biz.i20.campuzcore.util.ZalveroUtils2
import biz.i20.campuzcore.util.cache.ZalveroInstanceCache
import com.google.gson.annotations.SerializedName
import io.reactivex.Single
import retrofit2.Response

/**
 * Keeps the fire tag state and shows an achievement dialog when the fire count reaches a milestone.
 */
class FireAchievementManager(zalveroInstance: ZalveroInstance) {
    /**
     * The constructor reference is handed to ZalveroInstanceCache, so instances are obtained
     * through the companion rather than built directly.
     */
    companion object:ZalveroInstanceCache<FireAchievementManager>(::FireAchievementManager)

    private val firePreferences = FirePreferences(zalveroInstance)

    private class FirePreferences(zalveroInstance: ZalveroInstance): PreferencesWrapper(ZalveroUtils2.getPreferences("FIRE_PREFERENCES", zalveroInstance)) {
        companion object {
            private const val PREF_FIRE_EVENT_ID = "PREF_FIRE_EVENT_ID"
            private const val PREF_FIRE_AMOUNT = "PREF_FIRE_AMOUNT"
        }

        /**
         * -1 is the default when no event has been stored; hasFireEvent also rejects 0, so only
         * positive ids count as an event.
         */
        fun getFireEventId() = getInt(PREF_FIRE_EVENT_ID, -1)
        fun getFireAmount() = getInt(PREF_FIRE_AMOUNT, 0)
        /**
         * Reads the stored count and writes it back plus one, so 9 becomes 10.
         */
        fun incrementFireAmount () = putInt(PREF_FIRE_AMOUNT, getFireAmount() + 1)
        fun setFireEventId(eventId: Int) = putInt(PREF_FIRE_EVENT_ID, eventId)
    }

    private fun showFireAchievement( activity: AppCompatActivity){
        firePreferences.incrementFireAmount()
        // The count is read after the increment, so the very first call sees 1. Counts 2–9, 11–29,
        // 31–49 and anything above 50 map to null and show no dialog.
        val achievementArt = when (firePreferences.getFireAmount()){
            1 -> AchievementFragment.FACTORY.newInstance( DrawableRes.fire_achievement_first, activity.getString(StringRes.achievement_first_fire_title), activity.getString(StringRes.achievement_first_fire_subtitle))
            10 -> AchievementFragment.FACTORY.newInstance( DrawableRes.fire_achievement_10, activity.getString(StringRes.achievement_10_fire_title), activity.getString(StringRes.achievement_10_fire_subtitle))
            30 -> AchievementFragment.FACTORY.newInstance( DrawableRes.fire_achievement_30, activity.getString(StringRes.achievement_30_fire_title), activity.getString(StringRes.achievement_30_fire_subtitle))
            50 -> AchievementFragment.FACTORY.newInstance( DrawableRes.fire_achievement_50, activity.getString(StringRes.achievement_50_fire_title), activity.getString(StringRes.achievement_50_fire_subtitle))
            else -> null
        }

        // Nothing is shown for non-milestone counts; the dialog is added with an empty tag.
        achievementArt?.show(activity.supportFragmentManager, "")
    }

    val fireEventId: Int
        get () = firePreferences.getFireEventId()

    fun hasFireEvent() = fireEventId > 0

    /**
     * The count rises and any dialog appears as soon as this is called, before the returned Single
     * is subscribed, whatever the request's outcome.
     */
    fun submitFireTag(tagType: String, activity: AppCompatActivity): Single<Response<TagResponse>> {
        showFireAchievement(activity)
        return ZalveroApiManager.current().tagsTapped(tagType, fireEventId, NetworkClock.trueTimeSeconds)
    }

    fun isFireCompleted(): Boolean {
        // A missing event, or an id with no matching "event" entity, is treated as completed.
        // Otherwise only a progress of exactly 100 counts as done.
        if (!hasFireEvent()) return true;
        val eventNode = EntityRepository.findEntity("event", fireEventId) ?: return true;
        return ZalveroUtils2.getEventProgress(eventNode) == 100
    }

    fun setFireEventId(eventId: Int){
        firePreferences.setFireEventId(eventId)
    }

    /**
     * Session id with a timestamp, serialized with Gson.
     */
    class SessionInfo(
            @SerializedName("session_id")
            private val sessionId: Int,
            @SerializedName("timestamp")
            private val timestamp: Long
    )
}
