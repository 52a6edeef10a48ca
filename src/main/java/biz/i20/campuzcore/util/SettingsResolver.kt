package biz.i20.campuzcore.util

import biz.i20.campuzcore.settings.SettingsManager
import biz.i20.data.ng.model.server.SettingsRole

/**
 * Резолвер отображаемых названий на основе настроек.
 *
 * Приоритет разрешения для типа сущности (resolveEntityName):
 * 1. Переменные подписей (getLabels)
 * 2. Роли — сопоставление по ключу настройки
 * 3. LabelStore — значения по типу сущности
 * 4. Типы связей (getUserRelTypes)
 * 5. ключ (сама строка переданная на вход), если он не пустой, иначе значение LabelStore по умолчанию
 */
object SettingsResolver {

    // ── Внутренние хелперы ───────────────────────────────────────────────────

    /**
     * Ищет переменную подписи по ключу настройки.
     * Параметр count управляет выбором формы:
     *   count=1  → singular
     *   count≠1  → plural
     */
    private fun lookupSetting(settingKey: String?, count: Int): String? {
        val labels = SettingsManager.instance.getLabels(settingKey)
        // Only exactly 1 is singular; 0, negatives and all other counts use the plural form.
        return when (count) {
            1 -> labels?.singular
            else -> labels?.plural
        }
    }

    /**
     * Ищет название роли по ключу настройки.
     */
    private fun findRoleByKey(settingKey: String?): String? {
        val roles = SettingsManager.instance.getRolesNonNull()
        return roles.find { it.key == settingKey }?.name
    }

    /**
     * Ищет название типа связи по ключу настройки.
     */
    private fun findItemByKey(settingKey: String?): String? {
        val relTypes = SettingsManager.instance.getUserRelTypesNonNull()
        return relTypes.find { it.machineName == settingKey }?.label
    }

    /**
     * Значения сущностей из LabelStore.
     * Используется как fallback если ни getLabels, ни роли не дали результат.
     */
    private fun getDefaultValue(entityType: String, count: Int): String? =
        LabelStore.getLabel(entityType, count)

    // ── Публичный API ────────────────────────────────────────────────────────

    /**
     * Возвращает отображаемое название роли
     * согласно динамическим настройкам.
     * 
     * @param role Объект настройки роли с ключом.
     * @param count Количество для выбора формы слова (1 – единственное, иначе — множественное).
     */
    fun resolveRoleName(role: SettingsRole, count: Int = 1): String? {
        // Unlike resolveEntityName, LabelStore is not consulted here; role.name is the last
        // fallback.
        val key = role.key
        // Приоритет: Переменные подписи → Типы связей → Название роли
        return lookupSetting(key, count)
            ?: findItemByKey(key)
            ?: role.name
    }

    /**
     * Возвращает отображаемое название сущности по ключу настройки и типу сущности.
     */
    fun resolveEntityName(settingKey: String?, entityType: String, count: Int): String? {
        // LabelStore comes before relation types, so a LabelStore value for entityType hides any
        // relation type with this key.
        return lookupSetting(settingKey, count)
            ?: findRoleByKey(settingKey)
            ?: getDefaultValue(entityType, count)
            ?: findItemByKey(settingKey)
            ?: settingKey?.takeIf { it.isNotBlank() }
            ?: LabelStore.getQuantityLabel(entityType, count)
    }

    /**
     * Возвращает отображаемое название профессии по её ключу.
     * Приоритет: Переменные подписи → Роли → Типы связей → Ключ как есть.
     */
    fun resolveProfession(profession: String): String {
        return lookupSetting(profession, 1)
            ?: findRoleByKey(profession)
            ?: findItemByKey(profession)
            ?: profession
    }

    /**
     * Возвращает отображаемое название пользователя по ключу роли.
     * Приоритет: Роли → Переменные подписи → Типы связей → Ключ как есть → значение для "user".
     */
    fun resolveUserName(settingKey: String? = null, count: Int = 1): String? {
        // Roles are checked before labels here, the reverse of resolveEntityName.
        return findRoleByKey(settingKey)
            ?: lookupSetting(settingKey, count)
            ?: findItemByKey(settingKey)
            ?: settingKey
            ?: LabelStore.getQuantityLabel("user", count)
    }

}
