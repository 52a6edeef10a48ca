/*
 * Shows an entity's rating and lets the user submit one. When data is set, it reads a locally
 * stored RATED tag to show or hide the rate button, then fetches the current rating from the API.
 * Tapping the button opens a star picker, and the chosen score is sent through rate. A successful
 * submit redraws the view and stores the tag, and an "already rated" error stores it too. Every
 * subscription is added to the delegated Trackable. canRate decides whether the block appears at
 * all, based on settings and the entity's start date.
 */
package biz.i20.campuzcore.rating

import android.content.Context
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import biz.i20.campuzcore.R.string as StringRes
import biz.i20.campuzcore.dialog.RateDialogFragment
import biz.i20.campuzcore.viewholder.ItemBinder
import biz.i20.campuzcore.auth.session.TagManager
import biz.i20.campuzcore.settings.SettingsManager
import biz.i20.campuzcore.modules.model.content.stats.Rating
import biz.i20.campuzcore.network.ZalveroApiManager
import biz.i20.campuzcore.network.NetworkException
import biz.i20.campuzcore.paging.unwrapResponse
import biz.i20.data.database.entity.EntityNode
import io.reactivex.android.schedulers.AndroidSchedulers
import org.threeten.bp.ZonedDateTime
import timber.log.Timber
import app.subscription.Trackable
import app.subscription.addTo

/**
 * Presenter of the rating block: shows the rating of an entity and lets the user rate it.
 */
class RatingPresenter(
    private val activity: AppCompatActivity,
    private val rxTrackable: Trackable
) : ItemBinder<EntityNode, RatingViewHolder>(), Trackable by rxTrackable {

    /**
     * Per-entity tag store, keyed by type and id, that persists the RATED flag between bindings.
     */
    private val ratingStore = TagManager.getCurrent()
    private val apiManager = ZalveroApiManager.current()

    /**
     * Visibility depends only on settings and start time; having already rated hides just the
     * button, not the block.
     */
    override fun isDisplayable(data: EntityNode): Boolean = canRate(data)

    override fun createHolder(ctx: Context, group: ViewGroup?): RatingViewHolder {
        return RatingViewHolder.factory.create(ctx, group).apply {
            onRateClick = this@RatingPresenter::onRateClick
        }
    }

    fun onRateClick() {
        // The picker is built with 5 and a callback that passes the picked score to rate, so the
        // submit path always starts in rate.
        RateDialogFragment.create({ rate(it) }, 5).show(activity.supportFragmentManager, STARS_PICKER_TAG)
    }

    private fun onRateError(e: Throwable) {
        if (e is NetworkException) {
            // Only NetworkException codes get a message. 404 warns that the entity is missing, 1
            // also marks it rated so the button disappears, and a missing code shows a server
            // error. Any other code or exception is only logged.
            when (e.response?.error?.code) {
                404 -> {
                    holder?.logWarning(StringRes.rating_error_not_exists)
                }
                1 -> {
                    markRated()
                    holder?.logWarning(StringRes.rating_error_already_rated)
                }
                null -> holder?.logMessage(StringRes.server_error)
            }
        }
        Timber.d(e)
    }

    private fun onRateSuccess(r: Rating) {
        // Re-runs canRate against the current clock and settings, so the block can hide right
        // after a successful submit.
        holder?.setRatingVisible(canRate(requiredData))
        holder?.setRating(r)
        markRated()
    }

    private fun markRated() {
        with(requiredData) {
            // Persisting the tag means the next setData for the same entity hides the button
            // again.
            ratingStore.setTag(type, id, RATED, true)
            holder?.setRated(true)
        }
    }

    private fun onRatingFailed(e: Throwable) {
        // A failed fetch hides the whole block rather than leaving empty numbers.
        holder?.setRatingVisible(false)
        Timber.d(e)
    }

    override fun setData(data: EntityNode) {

        super.setData(data)
        val entityId = data.id.toLong()
        val entityType = data.type

        // The local tag is read synchronously, so the button state is correct before the network
        // reply arrives.
        val rated = ratingStore.isTagged(entityType, entityId, RATED)
        holder?.setRated(rated)
        apiManager.getRating(entityType, entityId)
                .unwrapResponse()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ rating ->
                    holder?.setRating(rating)
                }, {
                    onRatingFailed(it)
                }).addTo(this)
    }

    private fun canRate(data: EntityNode): Boolean {
        val sm = SettingsManager.getInstance()
        return with(sm) {
            val ratingAllowed = isRatingEnabled()
            val onlySetAfterStart = isSetRatingOnlyAfterEventStart()
            // For example, a start of 10:00 with now at 11:00 gives started = true.
            val started = data.getDateValue("dateStart").isBefore(ZonedDateTime.now())
            // With rating enabled and "only after start" on, an event that hasn't started gives
            // false; with that setting off, the start time is ignored.
            val ans = ratingAllowed && (!onlySetAfterStart || started)
            ans
        }
    }

    companion object {
        const val STARS_PICKER_TAG = "estimateEvent"
        private const val RATED = "RATED"
    }

    private fun rate(score: Int) {
        // A score of 0 means no star was picked, so nothing is sent.
        if (score == 0) {
            holder?.logDebug(StringRes.you_must_select_rating)
        } else {
            val entity = requiredData
            val type = entity.type
            val id = entity.id.toLong()
            apiManager.setRating(type, id, score)
                    .unwrapResponse()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        onRateSuccess(it)
                    }, {
                        onRateError(it)
                    })
                    .addTo(this)
        }
    }

}
