/*
 * Keeps entities that have the configured field and whose value there equals the filter's stored
 * "value" parameter. The comparison follows the parameter's value type: boolean, string or number,
 * and the local calendar day for dateStart or dateEnd numbers. Entities without the field are
 * removed first. If the parameter is absent or of another type, every entity that has the field
 * passes. The steps run over a lazy sequence that is turned into a list once at the end.
 */
package biz.i20.data.database.filter

import biz.i20.data.database.entity.EntityNode
import biz.i20.data.database.entity.Param
import biz.i20.data.database.entity.Param.ValueType
import biz.i20.data.database.entity.getBooleanOr
import biz.i20.data.database.model.SearchFilter
import org.threeten.bp.Instant
import org.threeten.bp.LocalDateTime
import org.threeten.bp.ZoneId

class FieldFilter(filter: SearchFilter? = null) : EntityFilter(filter, "field") {

    /**
     * Read from the stored values on every access rather than cached.
     */
    private val fieldName: String
        get() = getString("field")

    private val value: Param?
        get() = findParam("value")

    private val isDateField: Boolean
        get() = fieldName == "dateStart" || fieldName == "dateEnd"

    override fun filterEntities(entities: List<EntityNode>): List<EntityNode> {
        // A missing parameter gives a null type and falls to the else branch.
        val type = value?.valueType

        val filtered = entities
            .asSequence()
            .filter { it.hasKey(fieldName) }

        // The date case must come before the plain number case, because both match NUMBER and the
        // first true branch wins.
        val result = when {
            type == ValueType.BOOLEAN -> filterByBoolean(filtered)
            type == ValueType.NUMBER && isDateField -> filterByDate(filtered)
            type == ValueType.NUMBER -> filterByNumber(filtered)
            type == ValueType.STRING -> filterByString(filtered)
            else -> filtered
        }

        return result.toList()
    }

    // Date fields hold timestamps and are compared by local calendar day
    private fun filterByDate(entities: Sequence<EntityNode>): Sequence<EntityNode> {
        val zoneId = ZoneId.systemDefault()

        // A missing number counts as epoch second 0.
        val targetDate = LocalDateTime
            .ofInstant(Instant.ofEpochSecond(value?.numberValue?.toLong() ?: 0L), zoneId)
            .toLocalDate()

        return entities.filter { entity ->
            val entityDate = LocalDateTime
                .ofInstant(Instant.ofEpochSecond(entity.getLong(fieldName)), zoneId)
                .toLocalDate()

            // Two timestamps an hour apart match when both fall on the same local day, and fail
            // when a local midnight lies between them.
            entityDate == targetDate
        }
    }

    private fun filterByNumber(entities: Sequence<EntityNode>): Sequence<EntityNode> {
        return entities.filter {
            // Values are compared by exact double equality, so 1 and 1.0 match but values that
            // differ in the last bit do not.
            it.getDouble(fieldName) == (value?.numberValue ?: 0.0)
        }
    }

    private fun filterByString(entities: Sequence<EntityNode>): Sequence<EntityNode> {
        // A missing string value is compared against the empty string.
        return entities.filter { entity ->
            entity.getString(fieldName) == (value?.stringValue ?: "")
        }
    }

    private fun filterByBoolean(entities: Sequence<EntityNode>): Sequence<EntityNode> {
        return entities.filter {
            // A missing boolean value counts as false, so entities whose field reads false pass.
            it.getBooleanOr(fieldName) ==
                    (value?.booleanValue ?: false)
        }
    }
}
