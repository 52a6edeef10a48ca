/*
 * The sealed parent of poll result types, holding a public title and description and, privately,
 * the view mode and relationships.
 */
package biz.i20.campuzcore.poll.result

import biz.i20.campuzcore.attach.menu.Poll
import common.data.model.content.poll.relationship.RelationshipItem

sealed class PollResultBase(
    val title: String, val description: String, private val viewMode : Poll.ChoiceType,
    private val relationships: List<RelationshipItem>) {

}
