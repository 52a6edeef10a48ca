/*
 * Header content for a quiz. Title and description are read only from entities of type "quiz" and
 * are blank otherwise, and linked entities are gathered type by type.
 */
package biz.i20.campuzcore.ng.engine.component.vote.state.header

import biz.i20.data.database.entity.EntityNode

data class QuizHeaderData(val entity: EntityNode,
                          val title: String,
                          val description: String,
                          val related: List<EntityNode>) {

    /**
     * True when the header would show nothing; the presenter then hides the header.
     */
    fun hasNoContent() = title.isBlank() && description.isBlank() && related.isEmpty()

    companion object {

        private fun quizInfo(e: EntityNode) = if (e.type == "quiz") e.getString("info") else ""

        private fun quizName(e: EntityNode) = if (e.type == "quiz") e.getString("name") else ""

        // Linked entities, collected per entity type in this order
        private fun relatedEntities(e: EntityNode): List<EntityNode> {
            // Linked entities of any type not listed here are left out of the header.
            return sequenceOf("user", "event", "place", "document")
                    .flatMap { e.relatedOfType(it).asSequence() }
                    .toList()
        }

        fun fromEntity(e: EntityNode): QuizHeaderData {
            return QuizHeaderData(e, quizName(e), quizInfo(e), relatedEntities(e))
        }
    }
}
