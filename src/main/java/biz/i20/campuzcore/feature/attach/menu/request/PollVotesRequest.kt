package biz.i20.campuzcore.feature.attach.menu.request

import biz.i20.campuzcore.attach.menu.PollAnswer
import com.google.gson.annotations.SerializedName

/**
 * The answers given to one or more polls.
 */
class PollVotesRequest(@SerializedName("votes") val votes: List<PollAnswer>)
