package app.common.data.remote.api.access.config

import io.realm.DynamicRealmObject

/**
 * What becomes of an event stored by an earlier version of the app; the app sets it at start.
 */
object MigrationConfig {
    var eventMigration: (DynamicRealmObject) -> Unit = { }
}
