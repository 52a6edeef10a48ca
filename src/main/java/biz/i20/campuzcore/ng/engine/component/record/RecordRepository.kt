/*
 * Validates and sends record data to the API, and turns responses back into record wrappers. save
 * runs validate, then createOrEdit picks between create and edit by id. Both paths build their
 * body with toRequest, send it through the API manager, parse the returned JSON as a "record"
 * entity, and wrap the result. editStatus skips validation and builds its body from the presenter
 * data for the record given to the constructor. Local lookups read places from EntityRepository to
 * name a record and to list meeting places.
 */
package biz.i20.campuzcore.ng.engine.component.record

import android.content.Context
import app.realm.repository.EntityRepository
import app.relationship.RelationshipGroup
import biz.i20.campuzcore.R
import biz.i20.campuzcore.location.Location
import biz.i20.campuzcore.auth.session.UserSession
import biz.i20.campuzcore.settings.SettingsManager
import biz.i20.campuzcore.parser.ZalveroNgWrapper
import biz.i20.campuzcore.network.ZalveroApiManager
import biz.i20.campuzcore.util.extensions.isInFuture
import biz.i20.data.database.entity.EntityNode as EntityObject
import biz.i20.data.database.entity.readBoolean
import biz.i20.data.database.`object`.wrapper.Booking as Record
import biz.i20.data.database.model.Item
import com.google.gson.Gson
import com.google.gson.JsonObject
import io.reactivex.Single
import org.threeten.bp.ZoneId

class RecordRepository(
    private val ctx: Context,
    private val record: Record
) {
    /**
     * Built from the constructor's record, and used only by editStatus.
     */
    private val initialVm = RecordPresenter.createData(record)
    private val api = ZalveroApiManager.getInstance()

    /**
     * Looks up the selected place by serviceId; with no place or a blank name the record name is
     * an empty string.
     */
    private fun buildRecordName(data: RecordWorkshopData): String {
        val place = EntityRepository().findModelByTypeAndId("place", data.serviceId)
        val placeName = place?. let { Location(it).name }
        return if (!placeName.isNullOrBlank())
            ctx.getString(R.string.default_record_name, placeName)
        else
            ""
    }

    /**
     * Existing relationships of the record are merged with the loyalty, service and current-user
     * client groups, and any group left with no ids is dropped.
     */
    private fun buildRelationships(data: RecordWorkshopData): List<RelationshipGroup> {
        val originalRelationships = record.entity.relationships.map { RelationshipGroup.fromRelationship(it) }
        val newRelationships = listOf(
            RelationshipGroup("loyalty", "loyalty", ArrayList(data.loyalties)),
            RelationshipGroup("place", "service", arrayListOf(data.serviceId)),
            RelationshipGroup("user", "clients", arrayListOf(UserSession.getInstance().myUniqueNumberOrLoad))
        )
        return RelationshipGroup
            .merge(originalRelationships, newRelationships)
            .filter { it.ids.isNotEmpty() }
    }

    private fun toRequest(data: RecordWorkshopData, status: Record.Status?): JsonObject {
        // The local date-time is read in the zone from settings, so 10:00 in a UTC+3 zone becomes
        // the epoch second of 07:00 UTC.
        val timeZone = ZoneId.of(SettingsManager.getInstance().timeZone2)

        val payload = RecordPayload(
            id = data.id,
            type = "record",
            name = buildRecordName(data),
            info = data.reason,
            dateStart = data.dateTime.atZone(timeZone).toEpochSecond(),
            dateEnd = data.dateTime.atZone(timeZone).toEpochSecond(),
            relationships = buildRelationships(data),
            author = UserSession.getInstance().myUniqueNumberOrLoad,
            format = "mobile_application",
            recordStatus = status?.machineName
        )
        // Gson produces an object here because RecordPayload is a plain class, so the cast holds.
        return Gson().toJsonTree(payload) as JsonObject
    }

    private fun createRecord(data: RecordWorkshopData): Single<Record> {
        return api
            .createEntity("record", toRequest(data, null))
            .map { parseCreated(it) }
            .map { toCreatedRecord(it) }
    }

    private fun parseCreated(json: JsonObject): Item {
        return ZalveroNgWrapper.current().parseEntityOutside("record", json)
    }

    private fun toCreatedRecord(item: Item): Record {
        return Record(EntityObject(item))
    }

    private fun editRecord(data: RecordWorkshopData): Single<Record> {
        // A plain edit sends a null status, which Gson leaves out of the body.
        return api.editEntity("record", record.id, toRequest(data, null))
            .map { parseEdited(it) }
            .map { toEditedRecord(it) }
    }

    private fun parseEdited(json: JsonObject): Item {
        return ZalveroNgWrapper.current().parseEntityOutside("record", json)
    }

    private fun toEditedRecord(item: Item): Record {
        return Record(EntityObject(item))
    }

    private fun createOrEdit(data: RecordWorkshopData): Single<Record> {
        // An id of 0, the RecordWorkshopData default, means the record does not exist yet.
        return if (data.id == 0) {
            createRecord(data)
        } else {
            editRecord(data)
        }
    }

    fun editStatus(status: Record.Status): Single<Record> {
        return api.editEntity("record", record.id, toRequest(initialVm, status))
            .map { parseEntity(it) }
            .map { toRecord(it) }
    }

    /**
     * Only places whose entity has canUseForMeeting set are offered.
     */
    fun getMeetingPlaces(): List<Location> {
        return EntityRepository()
            .findAllModelsByType("place")
            .map { Location(it) }
            .filter { it.entity.getBoolean("canUseForMeeting") }
    }

    fun save(data: RecordWorkshopData): Single<Record> {
        // An exception thrown by validate inside doOnSuccess reaches subscribers as an error of
        // the Single, so no request is sent.
        return Single.just(data)
            .doOnSuccess { validate(it) }
            .flatMap { createOrEdit(it) }
    }

    private fun validate(data: RecordWorkshopData) {
        // Checks run in order and the first failure wins, with a localized message. Reason must
        // not be blank, a service must be chosen, and the date-time must lie in the future.
        if (data.reason.isBlank()) {
            throw RuntimeException(ctx.getString(R.string.fill_record_reason))
        } else if (data.serviceId == 0) {
            throw RuntimeException(ctx.getString(R.string.service_not_selected))
        } else if (!data.dateTime.isInFuture()) {
            throw RuntimeException(ctx.getString(R.string.unable_to_take_this_time))
        }
    }

    private fun parseEntity(json: JsonObject): Item {
        return ZalveroNgWrapper.current().parseEntityOutside("record", json)
    }

    private fun toRecord(item: Item): Record {
        return Record(EntityObject(item))
    }
}
