/*
 * Checks two pick-list filters on user nodes built in memory. NameFilter matches the query "ANN"
 * regardless of case, so it finds "Joanna" and "Ann". RelTypeFilter keeps the users whose option
 * ids match the given roles. The first test feeds the name filter's output into the role filter,
 * and the second pins down a blank query and an empty role list.
 */
package biz.i20.campuzcore.feature.picker.filter

import android.app.Application
import biz.i20.data.database.entity.EntityNode
import biz.i20.data.ng.model.server.SettingsRole
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class UserPickerFiltersTest {

    /**
     * Builds a user whose only option carries the role as its id, which is the value the role
     * filter is tested against.
     */
    private fun user(surName: String, name: String, role: Int) = EntityNode().setType("user").apply {
        putValue("surName", surName)
        putValue("name", name)
        options = listOf(EntityNode().apply { id = role })
    }

    /**
     * Joanna and Oleg share role 1 and Ann has role 2; the assertions compare ordered lists, so
     * both filters must keep the input order.
     */
    private val users = listOf(user("Ivanova", "Joanna", 1), user("Petrov", "Ann", 2), user("Sidorov", "Oleg", 1))

    @Test
    fun nameThenRoleFilterNarrowsThePickList() {
        val byName = NameFilter("ANN").apply(users)
        assertEquals(listOf("Joanna", "Ann"), byName.map { it.getString("name") })
        // Of Joanna (role 1) and Ann (role 2), only Joanna passes; Oleg also has role 1 but was
        // already dropped by the name filter.
        val byRole = RelTypeFilter(listOf(SettingsRole(id = 1))).apply(byName)
        assertEquals(listOf("Joanna"), byRole.map { it.getString("name") })
    }

    @Test
    fun blankNameKeepsAllAndNoRoleKeepsNone() {
        // A whitespace-only query counts as no query and returns the whole list, while an empty
        // role list matches nobody rather than everybody.
        assertEquals(users, NameFilter("  ").apply(users))
        assertEquals(emptyList<EntityNode>(), RelTypeFilter(emptyList()).apply(users))
    }
}
