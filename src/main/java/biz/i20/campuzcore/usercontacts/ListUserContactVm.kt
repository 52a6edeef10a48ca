/*
 * Prepares a user profile for a contact list row. It builds a joined name, a formatted phone, the
 * email, the comment and a rating icon chosen from the user's own points and mutual points.
 * UserContactItem creates one instance per row and reads its fields when binding.
 */
package biz.i20.campuzcore.usercontacts

import biz.i20.campuzcore.R.drawable as DrawableRes
import biz.i20.campuzcore.question.UserFormatter
import biz.i20.data.database.education.UserProfile

data class ListUserContactVm(
    val name: String?,
    val phone: String?,
    val email: String?,
    val comment: String?,
    val image: ContactRating?,
) {
    companion object {
        fun create(user: UserProfile): ListUserContactVm {
            return ListUserContactVm(
                // surname and name joined, blank parts skipped
                name = listOf(user.surName, user.name).filterNot { it.isBlank() }
                    .joinToString(separator = " "),
                phone = UserFormatter.formatPhone(user.phone),
                email = user.email,
                comment = user.comment,
                image = ContactRating.fromPoints(user.points, user.mutualPoints),
            )
        }
    }

    /**
     * Only the four combinations of 1 and 2 for the two point values have an icon, and resId is
     * the drawable shown for that pair.
     */
    enum class ContactRating(val myPoints: Int, val mutualPoints: Int, val resId: Int) {
        LIKE_LIKE(2, 2, DrawableRes.ic_contact_list_item_like),
        LIKE_NEUTRAL(2, 1, DrawableRes.ic_contact_list_item_like_smile),
        NEUTRAL_LIKE(1, 2, DrawableRes.ic_contact_list_item_smile_like),
        NEUTRAL_NEUTRAL(1, 1, DrawableRes.ic_contact_list_item_smile);

        companion object {
            // null when no rating matches the given pair of points
            fun fromPoints(myPoints: Int, mutualPoints: Int): ContactRating? {
                // A linear search over the constants. For example, (2, 1) gives LIKE_NEUTRAL,
                // while (0, 2) or (3, 3) match nothing and give null.
                values().forEach {
                    if (it.myPoints == myPoints && it.mutualPoints == mutualPoints) {
                        return it
                    }
                }
                return null
            }
        }
    }
}
