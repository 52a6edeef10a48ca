package biz.i20.data.database.model

import android.annotation.SuppressLint
import app.access.EntityRepository
import io.realm.Realm
import io.realm.RealmList
import io.realm.RealmObject
import io.realm.kotlin.isManaged

/**
 * A common interface for realm objects that hold a list of [Setting]
 * entries, such as [RootSettings].
 *
 * */
interface SettingsStore : RealmItemBase {

    var label: String

    /** The record's type, kept in its label; queries name it "type". */
    var type: String
        get() = label
        set(value) { label = value }

    val entries: RealmList<Setting>

    val groups: RealmList<CachedItem>

    /**
     * Retrieves an entry given its [key].
     * Returns null if the key was not found.
     * A managed and valid object is queried, otherwise the list is searched.
     * */
    fun getEntry(key: String): Setting? {
        // A Realm query works only on a managed, valid list; a detached copy is scanned in memory
        // instead. In both cases the first entry with a matching key is returned.
        return if (RealmObject.isValid(this) && this.isManaged()) {
            entries.where().equalTo("key", key).findFirst()
        } else {
            entries.find {
                it.key == key
            }
        }
    }

    fun getInt(key: String): Int? {
        // Reads doubleValue whatever type the entry holds. toInt truncates toward zero, so 2.9
        // gives 2 and -2.9 gives -2.
        return getEntry(key)?.doubleValue?.toInt()
    }

    fun getString(key: String): String? {
        return getEntry(key)?.stringValue
    }


    fun getBoolean(key: String, default: Boolean): Boolean? {
        return getEntry(key)?.boolValue
    }

    /**
     * Deletes a key only if it is present
     * */
    fun removeKey(realm: Realm, key: String) {
        val configEntry = getEntry(key)
        configEntry?.apply {
            entries.remove(this)
            delete(realm)
        }
    }

    /**
     * Inserts a key and value performing any add or update operation
     * on the underlying configuration list accordingly
     *
     * */
    fun putValue(realm: Realm, key: String, value: Any) {
        val entry = getEntry(key)
        if (entry == null) {
            // Every new entry takes a fresh id from the generator, so this must run inside a write
            // transaction on realm.
            val newEntry = Setting.create(key, value, realm)
            newEntry.saveTo(realm)
            entries.add(newEntry)
        } else {
            // Switching to another type sets only the new field and the type code; the field of
            // the old type keeps its previous value.
            entry.setValue(value)
            entry.saveTo(realm)
        }
    }

    /**
     * Inserts a key and value performing update or add operation if necessary
     * on the underlying configuration list accordingly.
     * This function deletes the value specified by [key] if [value] is null.
     * */
    fun putOrRemove(realm: Realm, key: String, value: Any?) {
        if (value != null) {
            putValue(realm, key, value)
        } else {
            removeKey(realm, key)
        }
    }

    /**
     * Inserts many entries into the configuration list of this model. Uses [pairs]
     * i.e. item keys and values, to create [Setting] instances and insert into
     * the list.
     *
     * Explicitly overrides any existing entries.
     * */
    fun putAll(realm: Realm, vararg pairs: Pair<String, Any>) {
        // This local shadows the property; this.entries below is the stored list. Duplicate keys
        // in pairs each become a separate Setting.
        val entries = pairs.map {
            createEntry(realm, it.first, it.second)
        }
        realm.insertOrUpdate(entries)
        // Existing entries are unlinked from this list, not updated in place, because every pair
        // was given a new id.
        this.entries.clear()
        this@SettingsStore.entries.addAll(entries)
    }

    /**
     * Executes a realm transaction to put a value into the entries list
     * of this object.
     * */
    @SuppressLint("CheckResult")
    fun putEntryInRealm(key: String, value: Any) {
        EntityRepository.executeInRealm { realm ->
            putValue(realm, key, value)
        }

    }


    /**
     * Sets [key] on this object in memory, outside any transaction (for unmanaged copies such as
     * parsed items); a null value removes the key.
     */
    fun setDynamicField(key: String, value: Any?) {
        val entry = getEntry(key)
        when {
            value == null -> entry?.let { entries.remove(it) }
            entry != null -> entry.setValue(value)
            else -> entries.add(Setting().apply {
                this.key = key
                setValue(value)
            })
        }
    }

    /**
     * Sets each parsed param on the record inside the write transaction on [realm]; a null value
     * removes its key. Keys not named here stay as they are.
     */
    fun assignParams(realm: Realm, vararg params: Pair<String, Any?>) {
        params.forEach { putOrRemove(realm, it.first, it.second) }
    }

    fun getBooleanOrFalse(key: String): Boolean {
        // A missing key reads as false.
        return getBoolean(key, false) ?: false
    }

    fun getIntOrZero(key: String): Int {
        return getInt(key) ?: 0
    }

    fun getStringOrEmpty(key: String): String {
        return getString(key) ?: ""
    }


    private fun createEntry(realm: Realm, key: String, value: Any): Setting {
        return Setting.create(key, value, realm)
    }


    companion object
}
