/*
 * Builds typed fields from config items for one entity node. For each item it finds the entity
 * parameter with the same name, parses the config default, settles the value type, and resolves a
 * label through the settings manager. It then hands these to the subclass's createField. Items
 * with no determinable type, or for which createField returns null, are dropped, and the rest keep
 * their input order.
 */
package biz.i20.campuzcore.list.profile.mapper

import biz.i20.campuzcore.attach.menu.config.ConfigItem
import biz.i20.campuzcore.settings.SettingsManager
import biz.i20.data.database.entity.EntityNode
import biz.i20.data.database.entity.Param

abstract class FieldMapperBase<Field>(val entity: EntityNode) {
    private val settings: SettingsManager = SettingsManager.instance()

    private fun buildField(config: ConfigItem, entity: EntityNode): Field? {
        val fieldName = config.name

        val valueParam = entity.findParam(fieldName)
        // A missing default stays null. Otherwise it becomes a Double, a Boolean or the original
        // string.
        val defaultValue = config.defaultValue?.let { parseValue(it) }

        // parseValue always yields a String, Double or Boolean, so this returns null only when the
        // entity has no such parameter and the config has no default.
        val fieldType = inferFieldType(valueParam, defaultValue) ?: return null
        val fieldSettings = config.settingKey
        // The settings manager's value is used when one exists; otherwise the setting key itself
        // is the label.
        val label = settings.findConfigValue(fieldSettings)?.value ?: fieldSettings

        // The stored value wins. If the parameter is missing or its value is null, the parsed
        // default is used, even if that default is itself null.
        val fieldValue = valueParam?.getValue() ?: defaultValue
        return createField(fieldName, label, fieldValue, fieldType, config)
    }

    // the stored parameter's type wins; otherwise the type is taken from the default value
    private fun inferFieldType(param: Param?, value: Any?): Param.ValueType? {
        return param?.valueType ?: when (value) {
            is String -> Param.ValueType.STRING
            is Boolean -> Param.ValueType.BOOLEAN
            is Number -> Param.ValueType.NUMBER
            else -> null
        }
    }

    /**
     * Order matters. "1" becomes 1.0 rather than a boolean, "TRUE" becomes true, and "abc" is
     * returned unchanged.
     */
    private fun parseValue(s: String): Any = s.toDoubleOrNull()
        ?: parseBoolean(s)
        ?: s

    private fun parseBoolean(s: String) = when {
        s.equals("true", ignoreCase = true) -> true
        s.equals("false", ignoreCase = true) -> false
        else -> null
    }

    open fun buildFields(fieldSettingsList: List<ConfigItem>): List<Field> {
        return fieldSettingsList.mapNotNull {
            buildField(it, entity)
        }
    }

    abstract fun createField(
        fieldName: String, label: String?, value: Any?,
        fieldType: Param.ValueType, fieldSettings: ConfigItem
    ): Field?
}
