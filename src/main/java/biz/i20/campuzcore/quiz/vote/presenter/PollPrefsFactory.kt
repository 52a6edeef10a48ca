/*
 * Creates PollAnswersPrefs bound to one ZalveroInstance. The companion passes the constructor to
 * ZalveroInstanceCache, so create(pollId) takes the factory from getCurrent().
 */
package biz.i20.campuzcore.quiz.vote.presenter

import biz.i20.campuzcore.saas.ZalveroInstance
import biz.i20.campuzcore.util.cache.ZalveroInstanceCache

class PollPrefsFactory(private val zalveroInstance: ZalveroInstance) {
	fun createPrefs(pollId: Int): PollAnswersPrefs {
		return PollAnswersPrefs(pollId, zalveroInstance)
	}

	/**
	 * Prefs are created against whichever ZalveroInstance the cache currently holds.
	 */
	companion object : ZalveroInstanceCache<PollPrefsFactory>(::PollPrefsFactory) {
		fun create(pollId: Int): PollAnswersPrefs {
			return getCurrent().createPrefs(pollId)
		}
	}
}
