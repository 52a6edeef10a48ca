/*
 * Narrows a list of entity nodes to those whose text fields contain a search string, ignoring
 * case. filterEntities reads the search text and its minimum length. It then tries the node's
 * unique number, its own name or the name of the program with the same generatedId, fields chosen
 * by node type, and linked place names, and keeps the node if any of them match.
 */
package biz.i20.data.database.filter

import app.access.EntityRepository
import biz.i20.data.database.entity.EntityNode
import biz.i20.data.database.entity.wrapper.program.Program
import biz.i20.data.database.model.SearchFilter

class TextSearchFilter(searchFilter: SearchFilter?) : EntityFilter(searchFilter, "substring") {

    // All programs, loaded once on first use
    private val programsLazy: List<Program> by lazy {
        EntityRepository.getStore().findAllModelsByType("program").map { Program(it) }
    }

    /**
     * Every call returns the same list, so one filter instance queries the store for programs at
     * most once.
     */
    private fun loadPrograms(): List<Program> = programsLazy

    /**
     * Events match on info, on description, on the name fields of any child user, or on a child
     * place name.
     */
    private fun matchesEvent(e: EntityNode, s: String): Boolean {
        return e.getString("info").contains(s, true) ||
            e.getString("description").contains(s, true) ||
            e.getChildrenOfTypes("user").any { matchesUser(it, s) } ||
            matchesPlaceName(e, s)
    }

    /**
     * Exhibits match on info, on the names of linked term and catalog entities and their children,
     * or on a child place name.
     */
    private fun matchesExhibit(e: EntityNode, s: String): Boolean {
        return e.getString("info").contains(s, true) ||
            anyFieldMatches(e, "term", s) ||
            anyFieldMatches(e, "catalog", s) ||
            matchesPlaceName(e, s)
    }

    private fun matchesSection(e: EntityNode, s: String): Boolean {
        return e.getString("info").contains(s, true)
    }

    private fun matchesUser(e: EntityNode, s: String): Boolean {
        return nameFields.any { e.getString(it).contains(s, true) }
    }

    /**
     * Any other type gives false here, but such nodes can still match through their unique number,
     * their name or program name, or a place name.
     */
    private fun matchesByType(e: EntityNode, s: String): Boolean {
        return when (e.type) {
            "exhibit" -> matchesExhibit(e, s)
            "user" -> matchesUser(e, s)
            "event" -> matchesEvent(e, s)
            "organization" -> matchesPlaceName(e, s)
            "section" -> matchesSection(e, s)
            else -> false
        }
    }

    // Checks the names of the linked entities of the given type and of their children
    private fun anyFieldMatches(e: EntityNode, type: String, text: String): Boolean {
        // distinctBy skips a node that is reached twice, for example a child shared by two terms,
        // so its name is checked only once.
        return e.getChildrenOfTypes(type).asSequence()
            .flatMap { it.children.asSequence() + it }
            .distinctBy(EntityNode::generatedId)
            .map { it.getString("name") }
            .any { it.contains(text, true) }
    }

    private fun matchesAny(e: EntityNode, s: String): Boolean {
        return matchesProgramName(e, s) || matchesByType(e, s)
    }

    private fun matchesPlaceName(e: EntityNode, s: String): Boolean {
        return e.getChildrenOfTypes("place")
            .map { it.getString("name") }
            .any { it.contains(s, true) }
    }

    private fun matchesUniqueNumber(e: EntityNode, s: String): Boolean {
        // An integer uniqueNumber is turned into text first, so 1234 matches the search "23". A
        // string value is used as it is, and a missing value never matches.
        val uniqueNumber = e.getIntOrNull("uniqueNumber")?.toString()
            ?: e.getStringOrNull("uniqueNumber")
        return uniqueNumber?.contains(s, true) ?: false
    }

    private fun matchesProgramName(e: EntityNode, s: String): Boolean {
        // The node's own name is checked first, so the program list is scanned only when that
        // check fails.
        if (e.getString("name").contains(s, true)) return true
        val program = loadPrograms().find { it.generatedId == e.generatedId }
        return program?.name?.contains(s, true) == true
    }

    override fun filterEntities(entities: List<EntityNode>): List<EntityNode> {
        val s = getString("SEARCH_TEXT")
        val l = getInt("minTextLength")
        // Text shorter than minTextLength, or made only of whitespace, turns filtering off. With a
        // minimum of 3, the search "ab" keeps every node.
        if (s.length < l || s.isBlank()) return entities
        // || stops at the first match, so the later checks, including the program lookup, run only
        // for nodes that failed the earlier ones.
        return entities.filter { matchesUniqueNumber(it, s) || matchesAny(it, s) || matchesPlaceName(it, s) }
    }

    companion object {
        private val nameFields = listOf("surName", "oldSurName", "patronymic", "profession")
    }
}
