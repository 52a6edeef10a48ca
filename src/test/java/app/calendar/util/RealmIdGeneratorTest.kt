/*
 * Checks that RealmIdGenerator.nextId returns one more than the highest stored primary key and
 * keeps rising on each call, and that it returns 1 for a class with no rows.
 */
package app.calendar.util

import io.realm.Realm
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey
import org.junit.Assert.assertEquals
import org.junit.Test

class RealmIdGeneratorTest {

    open class StoredNote(@PrimaryKey var generatedId: Int = 0) : RealmObject()

    open class EmptyNote(@PrimaryKey var generatedId: Int = 0) : RealmObject()

    @Test
    fun idsContinueAfterTheHighestStoredOne() {
        val realm = Realm.getDefaultInstance()
        realm.beginTransaction()
        realm.insertOrUpdate(listOf(StoredNote(4), StoredNote(9), StoredNote(2)))
        /**
         * The stored ids are 4, 9 and 2, so the highest is 9 and this gives 10. The next call
         * gives 11 even though no row with id 10 was written.
         */
        assertEquals(10, RealmIdGenerator.nextId(realm, StoredNote::class.java))
        assertEquals(11, RealmIdGenerator.nextId(realm, StoredNote::class.java))
        realm.commitTransaction()
    }

    @Test
    fun idsOfAClassWithNoRowsStartAtOne() {
        val realm = Realm.getDefaultInstance()
        assertEquals(1, RealmIdGenerator.nextId(realm, EmptyNote::class.java))
    }
}
