package biz.i20.campuzcore.ng.engine.component.access

/**
 * The "access_settings" component: the access settings form.
 */
typealias AccessSettingsComponent = AccessComponent
