package app.common.data.remote.api.access

/**
 * Whether the data layer syncs with the server; the app sets the provider at start.
 */
object SyncConfig {
    var syncEnabledProvider: () -> Boolean = { true }
}
