/*
 * Base for entities that carry a type label, a list of Param settings and ParamGroups loaded from
 * a SettingsStore. Every typed getter resolves a key through findParam, then reads and converts
 * one slot of that Param. The number slot backs ints, longs, floats, doubles and epoch-second
 * dates. putValue adds, updates or removes params by name, and toRealm writes the label, entries
 * and groups back.
 */
package biz.i20.data.database.entity

import android.graphics.Color
import biz.i20.data.database.model.SettingsStore
import io.realm.Realm
import org.threeten.bp.Instant
import org.threeten.bp.ZoneId
import org.threeten.bp.LocalDateTime
import org.threeten.bp.ZonedDateTime

abstract class ParamHolder<T : SettingsStore,out R : ParamHolder<T,R>>(settings: T? = null) :
    BaseEntity<T,R>(settings) {

    var type = settings?.label ?: ""
    var params : MutableList<Param> = settings?.entries?.map { Param(it) }?.toMutableList() ?:
            mutableListOf()
    var paramGroups = settings?.groups?.map { ParamGroup(it) } ?: emptyList()

    fun putValue(key: String, value: Any?) {
        // A null value removes the key instead of storing an untyped param. An existing key is
        // updated in place and keeps its other slots.
        if (value == null) {
            removeParam(key)
        } else {
            if (findParam(key) == null) {
                addParam(Param().apply {
                    name = key
                    setValue(value)
                })
            } else
                findParam(key)?.setValue(value)
        }
    }

    fun setValue(key: String, value: Any?) = putValue(key,value)

    /** Sets the type and returns this object, so calls can be chained. */
    @Suppress("UNCHECKED_CAST")
    fun setType(type: String): R {
        this.type = type
        return this as R
    }

    /**
     * Returns the first param with that name, so a later duplicate added through addParams is
     * never read. A null key matches nothing, since names are non-null.
     */
    fun findParam(key: String?) =
        params.firstOrNull { it.name == key }

    fun hasKey(key: String) = findParam(key) != null

    fun getValue(key: String?) = findParam(key)?.getValue()

    fun getString(key: String) = getStringOr(key, "")

    operator fun get(key: String): String = getString(key)

    /**
     * Reads the string slot whatever valueType says. A key set with a number therefore returns
     * that param's string slot, which is "" for a Param created by putValue.
     */
    fun getStringOrNull(key: String) =
        findParam(key)?.stringValue

    fun getStringOr(key: String, defValue: String) =
        getStringOrNull(key) ?: defValue

    fun getBoolean(key: String, defValue: Boolean = false) =
        getBooleanOrNull(key) ?: defValue

    fun getBooleanOrNull(key: String) = findParam(key)?.booleanValue

    fun getBooleanOr(key: String, defValue: Boolean = false): Boolean = getBoolean(key, defValue)

    fun getColorOr(key: String, defValue: Int): Int {
        return getColorOrNull(key) ?: defValue
    }

    // A colour is stored as "<key>HEX" with an optional "<key>alpha" in the range 0..1.
    fun getColorOrNull(key: String): Int? {
        val hex = getStringOrNull("${key}HEX")
        val alpha = getFloatOrNull("${key}alpha")

        return if(hex.isNullOrBlank()) null
        else if(alpha == null) Color.parseColor(hex)
        else {
            // Color.parseColor throws on a string it cannot parse. An alpha of 0.5 gives (0.5 *
            // 255).toInt() = 127 as the alpha byte.
            val color = Color.parseColor(hex)
            Color.argb((alpha * 255).toInt(),Color.red(color),Color.green(color),Color.blue(color))
        }
    }

    fun getFloatOrNull(key: String) = findParam(key)?.numberValue?.toFloat()

    fun getDateValueOrNull(key: String) = getDateOrNull(key)

    fun getDateValue(key: String) = getDate(key)

    fun getDateOrNull(key: String) = getLongOrNull(key)?.let {
        ZonedDateTime.ofInstant(Instant.ofEpochSecond(it),
            ZoneId.systemDefault())
    }

    /**
     * A missing key reads as epoch second 0 instead of failing.
     */
    fun getDate(key: String): ZonedDateTime = ZonedDateTime.ofInstant(
        Instant.ofEpochSecond(getLong(key)),
        ZoneId.systemDefault()
    )
    fun getDateTimeOrNull(key: String) = getLongOrNull(key)?.let {
        LocalDateTime.ofInstant(
            Instant.ofEpochSecond(it),
            ZoneId.systemDefault()
        )
    }

    /**
     * The zone only shifts the instant to local wall-clock time and is then dropped.
     */
    fun getDateTime(key: String): LocalDateTime = LocalDateTime.ofInstant(
        Instant.ofEpochSecond(getLong(key)),
        ZoneId.systemDefault()
    )

    fun getLong(key: String) = getLongOr(key, 0L)

    /**
     * toLong drops any fraction, so 12.9 reads as 12. getIntOrNull and getFloatOrNull convert the
     * same slot in the same way.
     */
    fun getLongOrNull(key: String) = findParam(key)?.numberValue?.toLong()
    fun getDouble(key: String) = getDoubleOr(key, 0.0)
    fun getDoubleOr(key: String,defValue: Double) = getDoubleOrNull(key) ?: defValue
    fun getInt(key: String) = getIntOr(key, 0)
    fun getIntList(key: String) = getIntListOr(key, emptyList())

    fun getIntListOr(key: String, defValue: List<Int>) =
        parseIntList(key) ?: defValue

    // Integer lists are stored as colon-separated strings.
    fun parseIntList(key: String) : List<Int>? {
        val v = findParam(key)?.stringValue ?: return null
        // Blank pieces are dropped, so "1::2" gives [1, 2], and an empty string gives an empty
        // list rather than null. A non-numeric piece makes toInt throw NumberFormatException.
        return v.split(":").filter { it.isNotBlank() }.map { it.toInt() }
    }

    fun getDoubleOrNull(key: String) = findParam(key)?.numberValue

    fun getIntOr(key: String, defValue: Int) = getIntOrNull(key) ?: defValue

    fun getIntOrNull(key: String) = findParam(key)?.numberValue?.toInt()

    fun getLongOr(key: String,defValue: Long) = getLongOrNull(key) ?: defValue

    fun removeParam(key: String) {
        findParam(key)?.let { params.remove(it) }
    }

    fun isType(type: String) = this.type == type

    /** Other names callers use for putValue, hasKey and isType. */
    fun put(key: String, value: Any?) = putValue(key, value)

    fun setParam(key: String, value: Any?) = putValue(key, value)

    fun hasParam(key: String) = hasKey(key)

    fun typeIs(type: String) = isType(type)

    fun isOfType(type: String) = isType(type)

    fun isNamed(type: String) = isType(type)

    fun attribute(key: String) = getString(key)

    override fun toRealm(r: Realm): T {
        val s = super.toRealm(r)
        s.label = type
        // Clearing first replaces the stored entries and groups instead of appending to them on
        // each save.
        s.entries.clear()
        s.entries.addAll(params.map { it.toRealm(r) })
        s.groups.clear()
        s.groups.addAll(paramGroups.map { it.toRealm(r) })
        return s
    }

    override fun copyFrom(o: @UnsafeVariance R) {
        super.copyFrom(o)
        type = o.type
        // The same list object is assigned, so later putValue or removeParam calls on either
        // holder change both.
        params = o.params
        paramGroups = o.paramGroups
    }

    fun addParam(params: Param) = addParams(listOf(params))

    fun addParams(params: Collection<Param>) {
        // Appends without checking names, so a duplicate is shadowed in findParam by the earlier
        // param of that name.
        this.params.addAll(params)
    }
}

/** Whether the holder has a param of that name, so `key in holder` reads as hasKey. */
operator fun ParamHolder<*, *>.contains(key: String): Boolean = hasKey(key)
