/*
 * Asks the platform's connectivity service whether the active network is connected; current()
 * builds a new instance on the app context at each call.
 */
package biz.i20.campuzcore.feature.core.component.connection

import android.content.Context
import android.net.ConnectivityManager
import biz.i20.campuzcore.paging.appContext

/**
 * Whether the device has a network connection right now.
 */
class ConnectionState private constructor(private val context: Context) {

    @Suppress("DEPRECATION")
    val isOnline: Boolean
        get() {
            val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
            // A missing service or a missing active network counts as offline.
            return manager?.activeNetworkInfo?.isConnected == true
        }

    companion object {
        fun current(): ConnectionState = ConnectionState(appContext())
    }
}
