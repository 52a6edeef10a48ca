package biz.i20.campuzcore.ng.engine.component.parts.options

/**
 * Runs an option's action.
 */
internal fun (() -> Unit).activate() = invoke()
