package biz.i20.campuzcore.domain.control.session.settings

/**
 * The settings manager of one app instance: the same class as SettingsManager.
 */
typealias ZalveroInstanceSettingsManager = biz.i20.campuzcore.settings.SettingsManager
