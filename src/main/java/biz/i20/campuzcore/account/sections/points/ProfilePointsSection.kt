/*
 * Shows a user's point totals by category as a profile block and opens the points history when the
 * block is tapped. hasContent uses FeatureFlags and the configured categories to decide whether
 * the block appears. createView then inflates PointsPartViews, and onBind subscribes to the user's
 * point records, showing a loading state until the first emission or an error. Received records
 * are grouped by category and formatted into the score text.
 */
package biz.i20.campuzcore.account.sections.points

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import biz.i20.campuzcore.component.BaseObjectComponent
import biz.i20.campuzcore.R
import biz.i20.campuzcore.component.userprofile.UserEntityRepository
import biz.i20.campuzcore.partials.BaseComponent
import biz.i20.campuzcore.auth.session.flags.FeatureFlags
import biz.i20.campuzcore.settings.SettingsManager
import biz.i20.campuzcore.paging.appContext
import biz.i20.campuzcore.action.ActionFactory
import biz.i20.campuzcore.points.rating.PointsCategoryFilter
import biz.i20.campuzcore.routing.showInComponent
import biz.i20.data.database.education.UserProfile
import app.data.points.PointRecord
import io.reactivex.android.schedulers.AndroidSchedulers
import timber.log.Timber
import app.view.setVisibleOrGone
import app.subscription.Trackable.Defaults.addDisposable

class ProfilePointsSection(
    parentComponent: BaseObjectComponent,
    private val user: UserProfile
) : BaseComponent(parentComponent) {

    lateinit var viewHolder: PointsPartViews
    /**
     * Read from SettingsManager.current() once, when the section is constructed.
     */
    private val categories = SettingsManager.current().pointsSettings.categories
    /**
     * History is always available on the user's own profile; for other profiles it depends on the
     * canSeePointsHistory flag.
     */
    private val canSeeHistory =
        user.isCurrentUser || FeatureFlags.isEnabled(
            "canSeePointsHistory"
        )

    override fun createView(ctx: Context, layoutInflater: LayoutInflater, group: ViewGroup?): View {
        viewHolder = PointsPartViews.inflate(ctx, group)
        setRoot(viewHolder.root)
        return root
    }

    override fun hasContent(): Boolean {
        // The own profile uses the showPointsOnSelfProfile flag, while other profiles are checked
        // by the role of user.entity; in both cases, having no configured categories means no
        // content.
        val canSeePoints = if (user.isCurrentUser) {
            FeatureFlags.isEnabled(
                "showPointsOnSelfProfile"
            )
        } else {
            FeatureFlags.isAllowedForRole(user.entity)
        }
        return canSeePoints && !categories.isEmpty()
    }

    override fun onBind(view: View) {
        super.onBind(view)
        viewHolder.arrow.setVisibleOrGone(canSeeHistory)
        viewHolder.clickableArea.setOnClickListener { openHistory() }
        // When history is not allowed, the arrow is hidden and the area is made non-clickable,
        // although the listener is still attached.
        viewHolder.clickableArea.isClickable = canSeeHistory
        viewHolder.setLoading(true)
        // The disposable is registered so the subscription ends with the component; loading is
        // cleared on both next and error, and errors are only logged.
        val disposable = UserEntityRepository.getCurrent().observeEntityList(user.entity)
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext { viewHolder.setLoading(false) }
            .doOnError { viewHolder.setLoading(false) }
            .subscribe({ records: List<PointRecord> -> setStateLoaded(records) }
            ) { e: Throwable? -> Timber.e(e) }
        addDisposable(disposable)
    }

    private fun setStateLoaded(points: List<PointRecord>) {
        viewHolder.score.setText(formatPoints(points))
    }

    private fun formatPoints(points: List<PointRecord>): CharSequence {
        // Points are filtered, grouped by categoryId and keyed by the category whose tid matches.
        // With more than one category each gets its own line, so points 3 and 4 in Gold give Gold
        // - 7. With one category or none, the total goes into profile_score_amount, and it is 0
        // when there are no points.
        val result = PointsCategoryFilter.filterGroupPoints(points)
            .groupBy { it.categoryId }
            .mapKeys { (id, _) ->
                categories.find { it.tid == id }!!
            }
        if (result.size > 1) {
            return result.map { v -> "${v.key.name} - ${v.value.sumBy { p -> p.points }}" }
                .joinToString("\n")
        }
        val total = result.values.firstOrNull()?.sumBy { v -> v.points } ?: 0
        return getActivity().getString(R.string.profile_score_amount, total)
    }

    fun openHistory() {
        val title = appContext().getString(R.string.history)
        showInComponent(
            ActionFactory.templateAction(
                PointsHistoryComponent.createForUser(user.entity),
                title
            ), parentComponent
        )
    }
}
