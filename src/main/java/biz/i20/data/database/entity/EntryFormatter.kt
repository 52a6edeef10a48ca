/*
 * Turns an entity node into a one-line text description, picking a format by the node's type and
 * falling back to a date-only or generic form. describe is the only public entry point. Each
 * private extension renders one kind of node through the node's own typed getters.
 */
package biz.i20.data.database.entity

import app.calendar.util.truncate
import biz.i20.data.database.education.UserProfile
import biz.i20.data.database.`object`.model.menu.MenuItem

object EntryFormatter {

    /**
     * True only when the node has exactly one param and it is named date, dateStart or dateEnd.
     * singleOrNull gives null for zero or several params, so [dateStart] matches but [date, name]
     * does not.
     */
    private fun EntityNode.isDateOnly() =
        listOf("date","dateStart","dateEnd").contains(
            params.map { it.name }.singleOrNull()
        )

    private fun EntityNode.describeDate() =
        listOf("date","dateStart","dateEnd").firstOrNull {
            hasKey(it)
        }?.let {
            "Дата ${getDate(it)}"
        } ?: ""

    private fun EntityNode.describeMenu() = MenuItem(this).toString()


    private fun EntityNode.describeNews() = buildString {
        val n = getString("name").truncate(10)
        val d = getDate("date")
        append("${generatedId}, $d, ${n}")
    }

    private fun EntityNode.describeNote() : String {
        val p = parent()
        return if(p == null)
            "Заметка не привязанная ни к чему."
        else {
            "Заметка для ${p.generatedId}:${p.type}. " +
                    "${getString("text").truncate(30)}"
        }
    }

    fun describe(e: EntityNode): String {
        val header = "Type=${e.type} Id=${e.generatedId}"
        // Only the event-like and fallback descriptions carry the type/id header.
        return when {
            e.type in listOf("event","section","meeting") -> buildString {
                append(header)
                append(" Name=${e.getString("name")} Start=${e.getDateTime("dateStart")}")
                if(e.hasKey("dateEnd")) append(" End=${e.getDateTime("dateEnd")}")
            }
            e.isType("menu") -> e.describeMenu()
            e.isType("news") -> e.describeNews()
            e.isType("note") -> e.describeNote()
            e.isType("user") -> UserProfile(e).toString()
            e.isDateOnly() -> e.describeDate()
            else -> {
                "$header ${e.getString("name")}"
            }
        }
    }
}
