package app.calendar.util

import io.realm.c0
import io.realm.w

import java.util.HashMap
import java.util.concurrent.atomic.AtomicInteger

/**
 * Counters live for the whole process and are never reset, so each class keeps counting from its
 * first lookup.
 */
object RealmIdGenerator {

    private val counters = HashMap<Class<*>, AtomicInteger>()

    // Starts counting right after the highest "generatedId" already stored for the class
    private fun createCounter(realm: w, clazz: Class<out c0>): AtomicInteger {
        val max = realm.c0(clazz)
            .E("generatedId")

        val value = if (max != null) {
            1 + max.toInt()
        } else {
            1
        }

        return AtomicInteger(value)
    }

    fun nextId(realm: w, clazz: Class<out c0>): Int {
        val counter = counters.get(clazz)

        // Only the first call for a class reads the stored maximum; later ids come from the cached
        // counter alone.
        return (counter ?: createCounter(realm, clazz).apply { counters[clazz] = this }).getAndIncrement()
    }
}
