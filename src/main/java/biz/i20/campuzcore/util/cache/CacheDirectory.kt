package biz.i20.campuzcore.util.cache

import biz.i20.campuzcore.paging.appContext
import biz.i20.campuzcore.notes.editor.attach.TempStorage
import biz.i20.campuzcore.saas.AppInstance

/**
 * Lives under the Android cache directory, which the system may clear at any time, so only
 * rebuildable files belong here.
 */
class CacheDirectory(appInstance: AppInstance) :
        AppDirectory(appInstance, appContext().cacheDir) {
    /**
     * Temporary store for files kept under the cache directory.
     */
    val store by lazy { TempStorage.createTempStorage(this) }
}
