/*
 * Builds the cache and files root directories for an app instance.
 */
package biz.i20.campuzcore.util.storage

import biz.i20.campuzcore.saas.AppInstance
import biz.i20.campuzcore.saas.ZalveroServerInfoStorage
import biz.i20.campuzcore.util.cache.CacheDirectory
import biz.i20.campuzcore.util.cache.FilesDirectory

object StorageFactory {
    /**
     * The default argument is evaluated on each call, so omitting it uses whatever instance the
     * storage holds at that time.
     */
    fun getInstanceRootDirectory(zalveroInstance: AppInstance = ZalveroServerInfoStorage.getInstanceWrapper()) =
        CacheDirectory(zalveroInstance)

    fun getInstanceDirectory(zalveroInstance: AppInstance = ZalveroServerInfoStorage.getInstanceWrapper()) =
        FilesDirectory(zalveroInstance)
}
