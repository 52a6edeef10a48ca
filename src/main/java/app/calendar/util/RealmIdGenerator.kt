/*
 * Hands out increasing integer ids for each Realm model class. It keeps one in-memory counter per
 * class, which is seeded once from the stored ids and then only incremented.
 */
package app.calendar.util

import io.realm.RealmModel
import io.realm.Realm

import java.util.HashMap
import java.util.concurrent.atomic.AtomicInteger

object RealmIdGenerator {

    private val counters = HashMap<Class<*>, AtomicInteger>()

    // Starts counting right after the highest "generatedId" already stored for the class
    private fun createCounter(realm: Realm, clazz: Class<out RealmModel>): AtomicInteger {
        val max = realm.where(clazz)
            .max("generatedId")

        // An empty table gives a null max, so counting starts at 1.
        val value = if (max != null) {
            1 + max.toInt()
        } else {
            1
        }

        return AtomicInteger(value)
    }

    fun nextId(realm: Realm, clazz: Class<out RealmModel>): Int {
        val counter = counters.get(clazz)

        // A class without a counter gets one built and stored before its first value is taken;
        // e.g. a stored max of 7 yields 8, then 9.
        return (counter ?: createCounter(realm, clazz).apply { counters[clazz] = this }).getAndIncrement()
    }
}
