/*
 * Gives each app instance its own subdirectory of a parent directory, named from its short name
 * and instance id.
 */
package biz.i20.campuzcore.util.cache

import biz.i20.campuzcore.saas.AppInstance
import biz.i20.campuzcore.util.storage.BaseDirectory
import java.io.File

open class AppDirectory(appInstance: AppInstance,
                        file: File) : BaseDirectory(File(file, appInstance.instanceInfo.let {
    "${it.getShortName()}_${it.instanceId}"
}).path) {
    val app: AppInstance = appInstance
}
