package biz.i20.campuzcore.feature.core.component.module

import biz.i20.campuzcore.saas.ZalveroServerInfoStorage
import biz.i20.campuzcore.util.storage.LastInstanceStorage

/**
 * The modules the current instance switches on: those its last loaded data names under "modules".
 * Before any data is loaded, no module is held back.
 */
object ModuleRegistry {

    fun isAvailable(id: String): Boolean {
        val instance = ZalveroServerInfoStorage.findInstanceWrapper() ?: return true
        val modules = LastInstanceStorage.getFor(instance).lastInstance?.data?.modules ?: return true
        return id in modules
    }
}
