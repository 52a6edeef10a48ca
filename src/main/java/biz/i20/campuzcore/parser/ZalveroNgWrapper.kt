package biz.i20.campuzcore.parser

import biz.i20.campuzcore.instance.update.diff.InstanceDiff
import biz.i20.campuzcore.parser.registry.EntityMap
import biz.i20.campuzcore.saas.AppInstance
import biz.i20.campuzcore.saas.ZalveroServerInfoStorage
import biz.i20.campuzcore.util.getIdOrZero
import biz.i20.campuzcore.util.getTypeOrEmpty

/**
 * The entity parser of an app instance, which also applies an instance update diff.
 */
class ZalveroNgWrapper(appInstance: AppInstance) : EntityParser(appInstance) {

    /**
     * Imports the created and updated entities of [diff] by type and deletes its deleted ones;
     * hands the diff on.
     */
    fun parseDiff(diff: InstanceDiff): InstanceDiff {
        (diff.toCreate + diff.toUpdate).groupBy { it.getTypeOrEmpty() }
            .forEach { (type, entities) -> parseEntitiesOutside(entities, type) }
        if (diff.toDelete.isNotEmpty()) {
            val realm = appInstance.realmDefaultsProvider()
            try {
                realm.executeTransaction { r ->
                    diff.toDelete.groupBy { it.getTypeOrEmpty() }.forEach { (type, entities) ->
                        JsonEntityImporter.findEntities(r, EntityMap(), type, entities.map { it.getIdOrZero() })
                            .forEach { it.delete(r) }
                    }
                }
            } finally {
                realm.close()
            }
        }
        return diff
    }

    companion object {
        fun current(): ZalveroNgWrapper = ZalveroNgWrapper(ZalveroServerInfoStorage.instanceWrapper())
    }
}
