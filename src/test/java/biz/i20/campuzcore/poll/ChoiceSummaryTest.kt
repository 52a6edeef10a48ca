/*
 * Checks ChoiceSummary.fromChoices on choices that carry only a vote amount.
 */
package biz.i20.campuzcore.poll

import biz.i20.campuzcore.attach.menu.Poll
import org.junit.Assert.assertEquals
import org.junit.Test

class ChoiceSummaryTest {

    /**
     * Each vararg value becomes one Poll.Choice in the given order, with amount set and nothing
     * else.
     */
    private fun choices(vararg amounts: Int) = amounts.map { Poll.Choice().apply { amount = it } }

    @Test
    fun starPollShowsTheVoteWeightedMeanRating() {
        // The test expects count 3 and percent 2.0 for amounts 2, 0, 2. A mean of star positions 1
        // to 3 weighted by votes gives (1·2 + 3·2) / 4 = 2.0.
        val summary = ChoiceSummary.fromChoices(choices(2, 0, 2))
        assertEquals(3, summary.count)
        assertEquals(2.0f, summary.percent, 0.0001f)
    }

    @Test
    fun pollWithoutVotesRatesZero() {
        // Zero votes must give exactly 0 with zero tolerance, so a NaN from dividing by no votes
        // would fail the check.
        assertEquals(0.0f, ChoiceSummary.fromChoices(choices(0, 0)).percent, 0.0f)
    }
}
