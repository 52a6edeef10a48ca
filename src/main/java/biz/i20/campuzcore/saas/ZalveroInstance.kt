package biz.i20.campuzcore.saas

/**
 * The per-server scope under the name its per-instance caches and preferences use.
 */
typealias ZalveroInstance = AppInstance
