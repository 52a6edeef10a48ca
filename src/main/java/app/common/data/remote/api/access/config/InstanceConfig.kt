package app.common.data.remote.api.access.config

/**
 * The id of the running event instance; the app sets the provider at start.
 */
object InstanceConfig {
    var instanceIdProvider: () -> Int = { 0 }
}
