package biz.i20.campuzcore.parser

import biz.i20.campuzcore.instanceparse.EntityParser as RealmEntityParser
import biz.i20.campuzcore.instanceparse.InstanceImporter
import biz.i20.campuzcore.ng.model.server.response.instance.InstanceResponse
import biz.i20.campuzcore.saas.AppInstance
import biz.i20.campuzcore.saas.ZalveroServerInfoStorage
import biz.i20.data.database.model.Item
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import io.reactivex.subjects.BehaviorSubject
import io.realm.Realm

/**
 * Parses server JSON entities of an app instance into items: each call opens the instance's realm,
 * imports the entities in one transaction and hands back unmanaged copies of the items.
 */
open class EntityParser(protected val appInstance: AppInstance) {

    /**
     * Imports [entities] of [type]; with [sync] false nothing is written beyond the transaction's
     * own items.
     */
    fun parseEntitiesOutside(entities: Iterable<JsonElement>, type: String, sync: Boolean = true): List<Item> {
        val objects = entities.filter(JsonElement::isJsonObject).map(JsonElement::getAsJsonObject)
        val realm = appInstance.realmDefaultsProvider()
        try {
            var items: List<Item> = emptyList()
            realm.executeTransaction { r -> items = RealmEntityParser(appInstance, r, sync).parseEntities(objects, type) }
            // The parsed items are the unmanaged objects that were inserted, not managed ones to copy.
            return items
        } finally {
            realm.close()
        }
    }

    fun parseEntityOutside(type: String, entity: JsonElement): Item =
        parseEntitiesOutside(listOf(entity), type).first()

    fun parseEntities(entities: Iterable<JsonElement>, type: String): List<Item> = parseEntitiesOutside(entities, type)

    fun parseEntity(type: String, entity: JsonElement): Item = parseEntityOutside(type, entity)

    /** Null entries, such as a missing user JSON, are skipped. */
    fun parse(entities: Iterable<JsonElement?>, type: String): List<Item> = parseEntitiesOutside(entities.filterNotNull(), type)

    fun parse(type: String, entity: JsonElement): Item = parseEntityOutside(type, entity)

    fun createSource(): EntityParser = this

    /**
     * Imports the whole instance answer into the realm in one transaction, then keeps its
     * settings object for the instance's SettingsManager.
     */
    fun saveInstance(instance: InstanceResponse) {
        val realm = appInstance.realmDefaultsProvider()
        try {
            realm.executeTransaction { r -> InstanceImporter(appInstance, r).importInstance(instance) }
        } finally {
            realm.close()
        }
        appInstance.settingsStore.update(instance.data.settings)
    }

    /**
     * Progress of the instance import, from 0 to 1.
     */
    object Progress {
        val progress: BehaviorSubject<Float> = BehaviorSubject.createDefault(0f)

        fun report(value: Float) = progress.onNext(value)
    }

    companion object {
        fun current(): EntityParser = EntityParser(ZalveroServerInfoStorage.instanceWrapper())

        fun getInstance(): EntityParser = current()

        fun instance(): EntityParser = current()

        val instance: EntityParser
            @JvmName("instanceOf") get() = current()

        fun create(): EntityParser = current()

        fun setProgress(value: Float) = Progress.report(value)

        /** Writes the parts of an entity that are kept as records of their own (its access list). */
        val helper: AccessRecordWriter get() = AccessRecordWriter
    }
}
