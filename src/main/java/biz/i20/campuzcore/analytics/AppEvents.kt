/*
 * Sends named analytics events to Firebase, each with a Bundle of parameters under fixed uppercase
 * keys, or with no Bundle at all. Eleven of the fourteen public methods go through the private
 * logEvent helper. enterScreen and the two banner methods call logEvent on the Firebase instance
 * directly, with the same effect. The object holds no state of its own, so calls need no
 * particular order.
 */
package biz.i20.campuzcore.analytics

import android.os.Bundle
import biz.i20.campuzcore.application.ZalveroApplication
import com.google.firebase.analytics.FirebaseAnalytics

object AppEvents {
    /**
     * Read through a getter on every access, so each event goes to whatever instance
     * ZalveroApplication holds at that moment.
     */
    private val firebaseAnalytics : FirebaseAnalytics
        get() {
            return ZalveroApplication.analytics
        }

    /**
     * From Java, only this method and enterScreen can be called statically. The others need
     * AppEvents.INSTANCE.
     */
    @JvmStatic
    fun enterFragment(type : String) {
        val bundle = Bundle()
        // logFragmentViewed sends this same FRAGMENT_TYPE key under a different event name.
        bundle.putString("FRAGMENT_TYPE", type)
        logEvent("ENTER_FRAGMENT", bundle)
    }

    @JvmStatic
    fun enterScreen(screenName: String) {
        val bundle = Bundle().apply {
            putString("SCREEN_NAME", screenName)
        }
        firebaseAnalytics.logEvent("ENTER_SCREEN", bundle)
    }

    /**
     * params defaults to null, so events such as LOGIN or LOGOUT are sent with no parameter
     * Bundle.
     */
    private fun logEvent(event : String, params: Bundle? = null) {
        firebaseAnalytics.logEvent(event, params)
    }

    fun logBannerActionClick(url : String) {
        val bundle = Bundle().apply {
            putString("BANNER_URL", url)
        }
        firebaseAnalytics.logEvent("BANNER_ACTION_CLICK", bundle)
    }

    /**
     * Sends the same BANNER_URL parameter as logBannerActionClick; only the event name differs.
     */
    fun logBannerClick(url : String) {
        val bundle = Bundle().apply {
            putString("BANNER_URL", url)
        }
        firebaseAnalytics.logEvent("BANNER_CLICK", bundle)
    }


    fun cancelCreateFragment() {
        logEvent("CANCEL_CREATE_FRAGMENT")
    }

    fun createFragment(title: String) {
        val bundle = Bundle().apply {
            // Device wall-clock time in milliseconds at the moment of the call, stored as a long.
            putLong("CREATE_TIME", System.currentTimeMillis())
            putString("TITLE", title)
        }
        logEvent("CREATE_FRAGMENT", bundle)
    }

    fun editFragment(oldTitle : String, newTitle : String) {
        val bundle = Bundle().apply {
            putString("OLD_TITLE", oldTitle)
            putString("NEW_TITLE", newTitle)
        }

        logEvent("EDIT_FRAGMENT", bundle)
    }

    fun logEditorialViewed(source: String) {
        val bundle = Bundle()
        bundle.putString("SOURCE", source)
        logEvent("EDITORIAL_FRAGMENT_VIEWED", bundle)
    }

    fun logFeedbackClicked() {
        logEvent("FEED_BACK_CLICKED")
    }

    fun logFragmentViewed(type: String) {
        val bundle = Bundle()
        bundle.putString("FRAGMENT_TYPE", type)
        logEvent("FRAGMENT_VIEWED", bundle)
    }

    fun logLogin() {
        logEvent("LOGIN")
    }

    fun logLogout() {
        logEvent("LOGOUT")
    }

    fun logMyFragmentViewed() {
        logEvent("MY_FRAGMENT_VIEWED")
    }

    fun logStreamViewed() {
        logEvent("STREAM_VIEWED")
    }
}
