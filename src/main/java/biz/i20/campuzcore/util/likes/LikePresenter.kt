/*
 * Backs a like button for one Synopsis with an observable liked flag and a formatted like count.
 * toggle changes the count, likeInfo and liked field before the like or dislike request runs, and
 * the request's subscription is tied to the component. On error the same changes are reversed, so
 * the count and flag end where they began. The count text is recomputed from likeCount after every
 * change.
 */
package biz.i20.campuzcore.util.likes

import biz.i20.data.network.response.Response
import app.subscription.addTo
import biz.i20.campuzcore.observable.BooleanField
import biz.i20.campuzcore.observable.ObservableField
import biz.i20.campuzcore.component.BaseComponent
import biz.i20.campuzcore.settings.SettingsManager
import biz.i20.campuzcore.events.EventFactory
import biz.i20.campuzcore.model.content.Synopsis
import biz.i20.campuzcore.network.ApiManager

class LikePresenter(
    private val component: BaseComponent,
    private val fragment: Synopsis,
    ) : LikeState {
    override val countText: ObservableField<String> = ObservableField("0")
    override val liked: BooleanField = BooleanField()
    override val pending = BooleanField(false)
    private val api = ApiManager.FACTORY.get()
    private val repository = SettingsManager.get()

    init {
        refreshCountText()
        fragment.likeInfo = fragment.likeInfo ?: Synopsis.LikeInfo()
        liked.set(fragment.likeInfo?.isLiked == true)
        if(fragment.type == Synopsis.Type.USER_VIDEO_FRAGMENT){
        }
        !fragment.isHidden
    }

    /**
     * Toggle the state of this model
     */
    override fun toggle() {
        val newState = !liked.get()
        // A like adds one and an unlike subtracts one, so 41 becomes 42 when newState is true.
        fragment.likeCount = fragment.likeCount + if(newState) 1 else -1
        refreshCountText()
        fragment.likeInfo?.isLiked = newState
        liked.set(newState)
        (if (newState) {
            api.likeFragment(fragment.id)

        } else {
            api.dislikeFragment(fragment.id)
        }).subscribe(this::onToggleSuccess, this::onToggleError).addTo(component)
        component.bubbleEvent(EventFactory.synopsisLiked(fragment))
    }

    /**
     * Refresh the count text
     */
    private fun refreshCountText() {
        val count = fragment.likeCount
        // Integer division runs first to keep one decimal: 12345 / 100 gives 123, then 12.3k, and
        // 2500000 gives 2.5m. Negative values and values of a billion or more show empty text.
        countText.set(when (count) {
            in 0..999 -> count.toString()
            in 1000..999999 -> "${(count/100).toDouble() / 10}k"
            in 1000000..999999999 -> "${(count/100000).toDouble() / 10}m"
            else -> ""

        })
    }

    private fun onToggleSuccess(result: Response) {

    }

    private fun onToggleError(e: Throwable) {
        // The request failed, so the optimistic count and liked state are rolled back.
        val revertedState = !liked.get()
        // revertedState is the opposite of the current liked value, so the count moves back by one
        // in the other direction.
        fragment.likeCount = fragment.likeCount + if(revertedState) 1 else -1
        refreshCountText()
        fragment.likeInfo?.isLiked = revertedState
        liked.set(revertedState)

    }
}
