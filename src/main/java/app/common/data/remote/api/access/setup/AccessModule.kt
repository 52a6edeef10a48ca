package app.common.data.remote.api.access.setup

import android.content.Context
import io.realm.Realm

/**
 * Sets up the local database the data layer keeps its records in.
 */
object AccessModule {
    fun init(context: Context) {
        Realm.init(context)
    }
}
