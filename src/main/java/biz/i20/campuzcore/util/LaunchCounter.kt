package biz.i20.campuzcore.util

import android.content.Context

import biz.i20.campuzcore.paging.appContext

/**
 * Counts the number of application launch
 */
class LaunchCounter : IntPreference(appContext().getSharedPreferences("LaunchCounterPref", Context.MODE_PRIVATE)) {

    /**
     * Increase the count
     */
    fun increment() {
        value = value + 1;
    }
}
