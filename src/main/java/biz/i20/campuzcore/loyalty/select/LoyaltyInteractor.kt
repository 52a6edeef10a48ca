/*
 * Tracks which loyalties a user has selected out of those available to them, and calls
 * onLoyaltiesChanged with the selection after each load, add or remove. Available loyalties are
 * loaded once through Loyalties.loadMyLoyalties and then cached, keeping only entries whose
 * uniqueCode is among the user's advancedRelationships. unselectedLoyalties is empty until that
 * load succeeds.
 */
package biz.i20.campuzcore.loyalty.select

import biz.i20.campuzcore.ng.engine.component.parts.vinshassi.Loyalties
import biz.i20.data.database.`object`.wrapper.AuthorInfo
import biz.i20.data.database.education.UserProfile
import io.reactivex.Single

class LoyaltyInteractor(
    val user: UserProfile,
    private val onLoyaltiesChanged: (List<AuthorInfo>) -> Unit
) {

    /**
     * Stays null until the first successful load; while it is null, getAvailableLoyalties fetches
     * again.
     */
    private var availableLoyalties: List<AuthorInfo>? = null
    /**
     * The callback receives this list instance itself.
     */
    val selectedLoyalties = mutableListOf<AuthorInfo>()
    private val pendingLoyalties = mutableListOf<AuthorInfo>()

    val unselectedLoyalties: List<AuthorInfo>
        get() {
            // Matches by uniqueCode, not object equality: if A, B and C are available and B is
            // selected, the result is A and C.
            val selectedLoyalties = selectedLoyalties.map { it.uniqueCode }
            return (availableLoyalties ?: emptyList()).filterNot { selectedLoyalties.contains(it.uniqueCode) }
        }

    private fun notifyLoyaltiesChanged() {
        onLoyaltiesChanged(selectedLoyalties)
    }

    private fun onLoyaltiesObtained(loyalties:List<AuthorInfo>) {

       // Keep only the loyalties the user has a relationship with
       val relationshipCodes = user.advancedRelationships.map { it.uniqueCode }
       // For example, if A, B and C are loaded and the user's relationships are B and D, only B
       // becomes available.
       availableLoyalties = loyalties.filter {
           relationshipCodes.contains(it.uniqueCode)
       }
        pendingLoyalties.clear()
        pendingLoyalties.addAll(listOf())
        selectedLoyalties.clear()
        selectedLoyalties.addAll(listOf())
        notifyLoyaltiesChanged()
    }

    fun addLoyalty(loyalty:AuthorInfo) {
        // Duplicates are not checked, so adding one loyalty twice gives two entries.
        selectedLoyalties.add(loyalty)
        notifyLoyaltiesChanged()
    }

    /**
     * The first call emits the loaded list as it was received. Later calls emit the cached,
     * filtered list.
     */
    fun getAvailableLoyalties() = availableLoyalties?.let { Single.just(it) } ?: Loyalties.loadMyLoyalties().doOnSuccess { onLoyaltiesObtained(it) }

    fun removeLoyaltyByCode(uniqueCode:String) {
        // Removes every entry with this code. The callback still fires when nothing matched.
        selectedLoyalties.removeAll { it.uniqueCode == uniqueCode }
        notifyLoyaltiesChanged()
    }

}
