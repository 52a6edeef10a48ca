package biz.i20.campuzcore.saas

import biz.i20.campuzcore.saas.model.ZalveroInstanceInfo

/**
 * Concrete AppInstance around one ZalveroInstanceInfo; the empty companion allows companion
 * extensions.
 */
class AppInstanceInfoHolder(zalveroInstanceInfo: ZalveroInstanceInfo) : AppInstance(zalveroInstanceInfo) {
    companion object
}
