/*
 * Holds one interactor for its whole life and creates the presenter lazily on the first
 * getPresenter call. Every later call returns that same presenter until setPresenter replaces or
 * clears it.
 */
package biz.i20.campuzcore.loyalty.select

import androidx.fragment.app.FragmentActivity
import app.subscription.Trackable
import biz.i20.data.database.`object`.wrapper.AuthorInfo
import biz.i20.data.database.education.UserProfile

class LoyaltyPresenterHolder(
    user: UserProfile,
    onLoyaltiesChanged: (List<AuthorInfo>) -> Unit,
    private val rxTrackable: Trackable)  {

    private var presenter:LoyaltyPresenter? = null
    private val interactor: LoyaltyInteractor = LoyaltyInteractor(user, onLoyaltiesChanged)

    /**
     * The activity is used only when a presenter is created. Later calls return the presenter
     * bound to the first activity.
     */
    fun getPresenter(activity:FragmentActivity): LoyaltyPresenter =
        (presenter ?: LoyaltyPresenter(activity, interactor, rxTrackable).also {
            setPresenter(it)
            })

    /**
     * After passing null, the next getPresenter builds a fresh presenter on the same interactor,
     * which keeps its cached loyalties and its selection.
     */
    fun setPresenter(presenter:LoyaltyPresenter?) {
        this.presenter = presenter
    }
}
