/*
 * Holds one key/value setting read from a ParamModel. It keeps a number slot, a boolean slot and a
 * string slot side by side, plus a valueType tag that says which slot holds the value. setValue
 * sets the tag and one slot, and getValue reads the slot the tag selects. toRealm writes every
 * slot back with the tag as an int code, which valueTypeOf reads on load.
 */
package biz.i20.data.database.entity

import app.realm.repository.RealmRepository
import biz.i20.data.database.model.ParamModel
import biz.i20.data.database.model.RealmItemBase
import io.realm.Realm

class Param(setting: ParamModel? = null) : BaseEntity<ParamModel, Param>(setting) {
    override val modelClass = ParamModel::class.java
    var numberValue = setting?.doubleValue ?: 0.0
    var booleanValue = setting?.boolValue ?: false
    var stringValue = setting?.stringValue ?: ""
    var name = setting?.key ?: ""
    var valueType = valueTypeOf(setting)

    override fun createQuery(): RealmRepository<ParamModel, Param> = RealmRepository(
        objFactory = ::Param,
        clz = modelClass
    )

    /**
     * Codes 1 to 3 map to the three types. Code 0 means untyped. Any other non-null code is read as NUMBER.
     */
    private fun valueTypeOf(model: ParamModel?) = when (model?.intValue) {
        null, 0 -> null
        1 -> ValueType.BOOLEAN
        2 -> ValueType.NUMBER
        3 -> ValueType.STRING
        else -> ValueType.NUMBER
    }

    enum class ValueType { BOOLEAN, NUMBER, STRING }

    companion object ParamListComparator {
        /**
         * True when the sizes match and every param of the first list has an equal one in the
         * second. Duplicates are not counted, so [a, a] against [a, b] gives true.
         */
        fun sameParams(
            params1: List<Param>,
            params2: List<Param>,
        ) = if (params1.size != params2.size) false else
            params1.all { p ->
                params2.any { p == it }
            }
    }

    override fun equals(other: Any?): Boolean {
        // All five fields are compared, including slots the valueType does not select. Two STRING
        // params with the same text but different leftover numbers are therefore unequal.
        return if (other is Param) {
            (name == other.name) && (valueType == other.valueType) && (booleanValue == other.booleanValue)
                    && (numberValue == other.numberValue) && (stringValue == other.stringValue)
        } else false
    }

    /**
     * Only the name and the active value carry over, through setValue; the other slots keep their
     * defaults and no id is set. With a null valueType, setValue(null) changes nothing, so the
     * copy stays untyped.
     */
    fun copyParam() = Param().also {
        it.setValue(getValue())
        it.name = name
    }

    fun getValue() = when (valueType) {
        ValueType.STRING -> stringValue
        ValueType.NUMBER -> numberValue
        ValueType.BOOLEAN -> booleanValue
        null -> null
    }

    override fun toRealm(r: Realm): ParamModel {
        // A generatedId of zero or below is passed as null.
        return RealmItemBase.create(modelClass, r, this@Param.generatedId.takeIf { it > 0 }).apply {
            doubleValue = this@Param.numberValue
            boolValue = this@Param.booleanValue
            stringValue = this@Param.stringValue
            key = this@Param.name
            intValue = when (this@Param.valueType) {
                null -> 0
                ValueType.BOOLEAN -> 1
                ValueType.NUMBER -> 2
                ValueType.STRING -> 3
            }
        }
    }

    override fun copyFrom(o: Param) {
        super.copyFrom(o)
        numberValue = o.numberValue
        booleanValue = o.booleanValue
        stringValue = o.stringValue
        name = o.name
        valueType = o.valueType
    }

    override fun toString(): String {
        return buildString {
            append("Key=$name")
            append(" ")
            val value = when (valueType) {
                ValueType.BOOLEAN -> booleanValue.toString()
                ValueType.NUMBER -> numberValue.toString()
                ValueType.STRING -> stringValue
                null -> "null"
            }
            append("Value=$value")
        }
    }

    fun setValue(value: Any?) {
        // Any Number becomes a Double, so Int 3 is stored as 3.0. Null and other types leave the
        // param unchanged, and earlier slots are not cleared when the type changes.
        when (value) {
            is Number -> {
                valueType = ValueType.NUMBER
                numberValue = value.toDouble()
            }
            is String -> {
                valueType = ValueType.STRING
                stringValue = value
            }
            is Boolean -> {
                valueType = ValueType.BOOLEAN
                booleanValue = value
            }
            // Integer lists are kept as colon-separated strings.
            is List<*>  -> {
             // A list with any non-Int element is ignored. [1, 2, 3] becomes "1:2:3", and an empty
             // list becomes "".
             if(value.all{ it is Int}) {
                 valueType = ValueType.STRING
                 stringValue = value.joinToString(":")
             }
            }
        }
    }

}
