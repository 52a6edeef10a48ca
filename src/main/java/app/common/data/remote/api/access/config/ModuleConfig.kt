package app.common.data.remote.api.access.config

/**
 * Which modules of the app are available; the app sets the filter at start.
 */
object ModuleConfig {
    var moduleFilter: (String) -> Boolean = { true }
}
