/*
 * Chooses and binds the two workshop buttons for a news item. Factory.create picks a negative and
 * a positive NewsActionButton from four inputs: whether the news has a positive id, the user's
 * moderate and write permissions, the feature flag and the news status. Either side may be null.
 * bindButtons shows and binds each action that is present and disables one that is missing. modify
 * forwards draft edits to the positive action when it holds editable state.
 */
package biz.i20.campuzcore.news.workshop.action

import android.widget.Button
import app.view.setVisibleOrInvisible
import biz.i20.campuzcore.app.core.feature.news.NewsPermissions
import biz.i20.campuzcore.news.attach.NewsWorkshopComponent
import biz.i20.campuzcore.news.attach.NewsWorkshopVm
import biz.i20.data.database.`object`.model.article.Article as News

internal class NewsActionPair(
        private val negativeAction: NewsActionButton?,
        private val positiveAction: NewsActionButton?
) {
    /**
     * A null action disables the button and passes false to setVisibleOrInvisible. A non-null
     * action is then styled and wired by bindButton, which may disable it again through
     * isEnabledForAction.
     */
    private fun applyAction(action: NewsActionButton?, button: Button) {
        val isEnabled = action != null
        button.isEnabled = isEnabled
        button.isClickable = isEnabled
        button.setVisibleOrInvisible(isEnabled)

        action?.bindButton(button)
    }

    fun bindButtons(negativeButtonView: Button, positiveButtonView: Button) {
        applyAction(negativeAction, negativeButtonView)
        applyAction(positiveAction, positiveButtonView)
    }

    // Forwards draft edits to the positive action when it edits a draft
    fun modify(modifier: (NewsWorkshopVm) -> Unit) {
        // A positive action of any other type, or null, leaves the modifier unused.
        when (positiveAction) {
            is PublishAction -> positiveAction.applyModifier { modifier(it) }
            is EditNewsAction -> positiveAction.modify { modifier(it) }
            is SuggestAction -> positiveAction.applyModifier { modifier(it) }
        }
    }

    companion object Factory {
        fun create(workshop: NewsWorkshopComponent, news: News?): NewsActionPair {
            val positive: NewsActionButton?
            val negative: NewsActionButton?
            val newsPositiveManaged = NewsPermissions.hasPositiveId(news).not()
            val canModerateNews = NewsPermissions.canModerateNews()
            val canWriteNews = NewsPermissions.canWriteNews()
            val isFeatureEnabled = NewsPermissions.isFeatureEnabled
            val newsPublicationDate = news?.publicationDate
            val newsStatus = news?.status
            if (newsPositiveManaged) {
                // A writer without moderation rights, with the feature on, may only suggest. With
                // neither right there are no buttons.
                if (!canModerateNews && isFeatureEnabled) {
                    if(canWriteNews){
                        positive = SuggestAction(workshop)
                        negative = CancelAction(workshop)
                    } else {
                        positive = null
                        negative = null
                    }
                } else {
                    // Example: no publication date gives PUBLISHED; a set date gives
                    // IDLE_FOR_PUBLISH. This branch is taken for moderators, or for anyone when
                    // the feature is off.
                    val targetStatus = if (newsPublicationDate == null) {
                        News.Status.PUBLISHED
                    } else {
                        News.Status.IDLE_FOR_PUBLISH
                    }
                    positive = PublishAction(workshop, targetStatus)
                    negative = CancelAction(workshop)
                }
            } else if (!isFeatureEnabled) {
                // Feature off for an existing item: Delete is always offered, and only moderators
                // also get Edit.
                positive = if (canModerateNews) EditNewsAction(workshop, news!!) else null
                negative = DeleteAction(workshop, news!!)
            } else {
                // Feature on for an existing item: the status decides, and moderators are checked
                // before writers.
                if (newsStatus == News.Status.REJECTED) {
                    if (canModerateNews) {
                        // A moderator republishes a rejected item directly as PUBLISHED, with no
                        // date check.
                        positive = PublishNewsAction(workshop, news!!, News.Status.PUBLISHED)
                        negative = DeleteAction(workshop, news!!)
                    } else if (canWriteNews) {
                        positive = SuggestNewsAction(workshop, news!!)
                        negative = DeleteAction(workshop, news!!)
                    } else {
                        positive = null
                        negative = null
                    }
                } else if (newsStatus == News.Status.IDLE_FOR_REVIEW) {
                    if (canModerateNews) {
                        // Same date rule as for a new post: no date gives PUBLISHED, a date gives
                        // IDLE_FOR_PUBLISH.
                        val targetStatus = if (newsPublicationDate == null) {
                            News.Status.PUBLISHED
                        } else {
                            News.Status.IDLE_FOR_PUBLISH
                        }
                        positive = PublishNewsAction(workshop, news!!, targetStatus)
                        negative = DeleteAction(workshop, news!!)
                    } else if (canWriteNews) {
                        // A writer reviewing an item awaiting review may edit it or reject it, but
                        // not publish it.
                        positive = EditNewsAction(workshop, news!!)
                        negative = RejectNewsAction(workshop, news!!)
                    } else {
                        positive = null
                        negative = null
                    }
                } else if (newsStatus == News.Status.PUBLISHED || newsStatus == News.Status.IDLE_FOR_PUBLISH) {
                    // Published or scheduled items: moderators may edit or reject them, and
                    // everyone else gets no buttons.
                    if (canModerateNews) {
                        positive = EditNewsAction(workshop, news!!)
                        negative = RejectNewsAction(workshop, news!!)
                    } else if (canWriteNews) {
                        positive = null
                        negative = null
                    } else {
                        positive = null
                        negative = null
                    }
                } else {
                    // Any other status, including null, gets no buttons.
                    positive = null
                    negative = null
                }
            }
            // The constructor takes negative first, then positive.
            return NewsActionPair(negative, positive)
        }
    }
}
