package biz.i20.data.database.model

import app.calendar.util.RealmIdGenerator
import io.realm.Realm
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

/**
 * A class that represents a configuration option
 * for an entity in the realm database.
 * Each setting has a key and a value.
 * */
open class Setting : RealmObject(), RealmItemBase {

    /**
     * Primary key behind id. equals treats 0 as "no id assigned yet".
     */
    @PrimaryKey
    private var typeCode: Int = 0

    override var id: Int
        get() = typeCode
        set(value) {
            typeCode = value
        }

    override var generatedId: Int
        get() = typeCode
        set(value) {
            typeCode = value
        }

    var key: String? = null

    // type code of the stored value: 1 = boolean, 2 = number, 3 = string
    var intValue: Int = 0

    var doubleValue = 0.0

    var boolValue = false


    var stringValue: String = ""

    /** A number's value read as a date in epoch seconds (the timeline asks the event's dateStart and dateEnd by it). */
    var fDate: java.util.Date? = null



    var count: Int = -1

    fun setValue(value: Any?) {
        // Values of any other type, including null, leave every field and the type code unchanged.
        when (value) {
            is String -> {
                intValue = 3
                stringValue = value

            }
            is Boolean -> {
                intValue = 1
                boolValue = value
            }

            is Number -> {
                intValue = 2
                // Longs above 2^53 lose precision here: 9007199254740993 is stored as
                // 9007199254740992.0.
                doubleValue = value.toDouble()
                fDate = java.util.Date(value.toLong() * 1000)
            }
        }
    }


    companion object {


        fun create(key: String, value: Any, realm: Realm): Setting {
            return Setting().apply {
                id = RealmIdGenerator.nextId(realm, Setting::class.java)
                this.key = key
                setValue(value)
            }
        }
    }

    override fun equals(other: Any?): Boolean {
        if (other === this) {
            return true
        }
        if (other !is Setting) {
            return false
        }
        // Two settings with id 0 compare only by key and values. intValue is not compared.
        val sameID = id != 0 && id == other.id
        val sameKey = key == other.key

        val sameValue = boolValue == other.boolValue &&
                doubleValue == other.doubleValue && stringValue == other.stringValue
        return sameID || (sameKey && sameValue)
    }
}
