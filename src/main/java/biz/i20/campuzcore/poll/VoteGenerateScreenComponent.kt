/*
 * Builds a screen with one content region holding a vote query. The query copies pollId and the
 * section params from the screen and becomes "vote" or "voteResult" depending on PARAM_OPEN_VOTE.
 * The screen's name is set to the vote title.
 */
package biz.i20.campuzcore.poll

import biz.i20.campuzcore.R
import biz.i20.campuzcore.screen.component.template.ContentComponent
import biz.i20.campuzcore.ui.activity.screen.ScreenActivity
import biz.i20.data.database.entity.EntityNode as EntityObject
import biz.i20.data.database.entity.EntityQuery
import biz.i20.data.database.entity.Region
import biz.i20.data.database.entity.Screen

/** Index syntax for a param: `query["key"] = value`. */
internal operator fun EntityQuery.set(key: String, value: Any?) = putValue(key, value)

class VoteGenerateScreenComponent(obj: Screen, screen: ScreenActivity) :
    ContentComponent(obj, screen) {
    init {
        val vote = EntityQuery(EntityObject().apply {
            type = "vote"
        })
        val contentRegion = Region("content")
        val voteId = obj.getInt("pollId")
        vote["pollId"] = voteId
        val openVote = obj.getBoolean("PARAM_OPEN_VOTE")
        // This replaces the type set when the node was created.
        vote.type =
            if (openVote) {
                "vote"
            } else {
                "voteResult"
            }
        vote["PARAM_SECTION_TYPE"] = obj.getString("PARAM_SECTION_TYPE")
        vote["PARAM_SECTION_ID"] = obj.getInt("PARAM_SECTION_ID")
        // The key is copied only when true, so the query never carries a false value.
        if (obj.getBoolean("showVoteSuccess")) {
            vote["showVoteSuccess"] = obj.getBoolean("showVoteSuccess")
        }
        contentRegion.addComponent(vote)
        obj.addRegion(contentRegion)
        obj.putValue("name", screen.getString(R.string.vote_title))
    }
}
