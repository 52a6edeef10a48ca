/*
 * Feeds a user's loyalty programs into a paged holder. loadData finds the loyalty models linked to
 * the user and pairs each with its point balance from the user's points entries. It then passes
 * the list to setData, which also gives it to the holder once one exists. Tapping a page opens a
 * points history for that loyalty, shown through an action in the owning component.
 */
package biz.i20.campuzcore.loyalty.points.model

import android.content.Context
import android.view.ViewGroup
import app.realm.repository.EntityRepository
import biz.i20.campuzcore.R.string as StringRes
import biz.i20.campuzcore.account.sections.points.PointsHistoryComponent
import biz.i20.campuzcore.action.ActionFactory
import biz.i20.campuzcore.component.BaseObjectComponent
import biz.i20.campuzcore.stream.showInComponent
import biz.i20.campuzcore.viewholder.ItemBinder
import biz.i20.data.database.education.UserProfile
import biz.i20.data.database.`object`.wrapper.AuthorInfo

class LoyaltyPointsDelegate(
    private val user: UserProfile,
    private val component: BaseObjectComponent
):ItemBinder<List<LoyaltyPointsVm>,LoyaltyPointsPagerHolder>(){
    companion object Companion{
        // loyalty models authored by the user that are also linked to the user as "loyalty" relations
        fun loadLoyaltyPoints(user: UserProfile):List<AuthorInfo>{
            return EntityRepository()
                .findAllModelsByType("loyalty")
                .map { AuthorInfo(it) }
                .filter { it.authorId == user.id }
                .filter { it.id in user.advancedRelationships
                    .filter { newRelation -> newRelation.type == "loyalty" }
                    .map { newRelation -> newRelation.id } }
        }
    }
    override fun createHolder(ctx: Context, parent: ViewGroup?): LoyaltyPointsPagerHolder {
        val holder = LoyaltyPointsPagerHolder.create(ctx,parent)
        // Wiring the callback here routes page taps from each created holder back to this
        // delegate.
        holder.onItemSelected = ::onPointsClick
        return holder
    }

    private fun onPointsClick(point:LoyaltyPointsItem){
        val vm = point.model
        // The title reuses the item's section title string with the same unique code.
        val title = component.getCurrentActivity().getString(StringRes.vin_shassi_slide_item_title, vm.uniqueCode)
        val action = ActionFactory.shared.templateAction(
            PointsHistoryComponent.createForLoyalty(user.entity, vm.loyaltyId),
            title
        )
        action.showInComponent(component)
    }

    /**
     * An empty list counts as not displayable.
     */
    override fun isDisplayable(data: List<LoyaltyPointsVm>): Boolean {
        return data.isNotEmpty()
    }

    override fun setData(data: List<LoyaltyPointsVm>) {
        super.setData(data)
        // When holder is still null, only super.setData receives the list.
        holder?.setItems(data)
    }

    fun loadData(){
        val loyaltyList = loadLoyaltyPoints(user)
        // entries of the first points record that has any
        val remoteHistoryList = user.userPoints.find { it.entries?.isNotEmpty() == true }?.entries ?: emptyList()

        setData(
            loyaltyList.map {
                // The first entry matching both id and type wins. For example, loyalty id 7 with
                // an entry {loyaltyId 7, type "loyalty", points 40} gives 40, and no match gives
                // 0.
                val points = remoteHistoryList.find { point ->
                    point.loyaltyId == it.id && point.type == "loyalty"
                }?.points ?: 0
                LoyaltyPointsVm.create(it,points)
            }
        )
    }
}
