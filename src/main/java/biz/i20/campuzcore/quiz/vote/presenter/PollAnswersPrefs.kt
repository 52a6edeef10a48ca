/*
 * Stores each poll's answer list as a JSON string in a preferences file named after the poll id
 * and the given instance.
 */
package biz.i20.campuzcore.quiz.vote.presenter

import app.prefs.PreferencesWrapper
import biz.i20.campuzcore.saas.ZalveroInstance
import biz.i20.campuzcore.attach.menu.PollAnswer.Answer
import biz.i20.campuzcore.util.ZalveroUtils
import biz.i20.campuzcore.util.ZalveroUtils2
import com.google.gson.reflect.TypeToken

class PollAnswersPrefs(pollId: Int, zalveroInstance: ZalveroInstance) : PreferencesWrapper(
	ZalveroUtils2.getPreferences("PollAnswersPrefs_$pollId", zalveroInstance)
) {
	private fun pollKey(pollId: Int): String {
		return "POLL_PREFS_$pollId"
	}

	fun loadAnswers(pollId: Int): MutableList<Answer> {
		// A missing key falls back to an empty JSON array, so it loads as an empty list.
		val json = getString(pollKey(pollId), "[]")
		// The TypeToken keeps the generic element type, so Gson builds Answer objects.
		val itemType = object : TypeToken<List<Answer>>() {}.type
		return ZalveroUtils.gson.fromJson(json, itemType)
	}

	fun saveAnswers(pollId: Int, answers: MutableList<Answer>) {
		putString(pollKey(pollId), ZalveroUtils.gson.toJson(answers))
	}

	companion object
}
