/*
 * Turns an entity's configured profile fields into immutable fields and drops every field whose
 * resolved value is null or a blank string, so only filled-in fields reach the caller. Returning
 * null from createField is how the base class is told to skip an item.
 */
package biz.i20.campuzcore.list.profile.mapper

import biz.i20.campuzcore.attach.menu.config.ConfigItem
import biz.i20.campuzcore.list.profile.field.ImmutableProfileField
import biz.i20.data.database.entity.EntityNode
import biz.i20.data.database.entity.Param

class DatabaseFieldMapper(entity: EntityNode): FieldMapperBase<ImmutableProfileField>(entity) {

    /**
     * Only strings can count as empty here. "" or "   " is absent, while any other type, including
     * false or 0.0, counts as present.
     */
    private fun Any.isPresent(): Boolean = when (this) {
        is String -> isNotBlank()
        else -> true
    }

    override fun createField(
        fieldName: String, label: String?, value: Any?,
        fieldType: Param.ValueType, fieldSettings: ConfigItem
    ): ImmutableProfileField? {
        if (value == null) return null
        if (!value.isPresent()) return null

        return ImmutableProfileField(
            name = fieldName,
            label = label,
            value = value,
            type = fieldType
        )
    }
}
