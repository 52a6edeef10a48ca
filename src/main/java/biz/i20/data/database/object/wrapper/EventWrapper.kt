/*
 * Exposes an event entity's fields as typed properties, each read by key on first access and then
 * cached for the wrapper's life, so later changes to the entity do not show through. Only
 * isFinished is evaluated afresh on every read. The stored status string is mapped onto a
 * two-value enum.
 */
package biz.i20.data.database.`object`.wrapper

import biz.i20.data.database.entity.EntityNode as EntityObject
import org.threeten.bp.ZonedDateTime

class EventWrapper(entity: EntityObject) : EntityWrapper<EventWrapper>(entity, ::EventWrapper) {
	val name: String by lazy { entity.getString("name") }
	val info: String by lazy { entity.getString("info") }
	val dateStart: Long by lazy{ entity.getLong("dateStart") }
	val dateEnd: Long by lazy{ entity.getLong("dateEnd") }

	val participantsMax: Int by lazy { entity.getInt("participantLimit") }
	val participants: Int by lazy { entity.getInt("participantsCount") }

	val registrationStart: Long by lazy{ entity.getLong("registrationStart") }
	val registrationEnd: Long by lazy{ entity.getLong("registrationEnd") }

	val registerButtonText: String by lazy { entity.getString("registerButtonText") }

	val cancelButtonText: String by lazy { entity.getString("cancelButtonText") }

	val status: RegistrationStatus? by lazy { RegistrationStatus.fromLabel(entity.getString("status")) }

	// True while the end date still lies after the current time
	val isFinished get() = entity.getDateValue("dateEnd") > ZonedDateTime.now()

	enum class RegistrationStatus(val status: String){
		REGISTERED("registered"),
		CANCELED("canceled");


		// Returns the stored label, the same form fromLabel matches against.
		override fun toString(): String = status

		companion object{
			fun fromLabel(name: String): RegistrationStatus? {
				// Matching is exact and case-sensitive: "Registered" finds nothing and gives null.
				return values().find { it.status == name }
			}
		}
	}
}
