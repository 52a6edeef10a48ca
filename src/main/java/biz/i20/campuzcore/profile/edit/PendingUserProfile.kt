/*
 * Collects a user's unsaved profile edits, including a new and an old avatar slot that are chosen
 * by the same field-type switch.
 */
package biz.i20.campuzcore.profile.edit

import biz.i20.data.network.response.ProfileField
import kotlin.reflect.KMutableProperty0
import org.threeten.bp.LocalDate

data class PendingUserProfile(
        var removeAvatar: Boolean = false,
        var removeOldAvatar: Boolean = false,
        var avatarNewPath: String? = null,
        var oldAvatarNewPath: String? = null,
        var username: String? = null,
        var email: String? = null,
        var info: String? = null,
        var name: String? = null,
        var surName: String? = null,
        var patronymic: String? = null,
        var oldSurName: String? = null,
        var fullName: String? = null,
        var phone: String? = null,
        var company: String? = null,
        var profession: String? = null,
        var city: String? = null,
        var dateOfBirth: LocalDate? = null,
        var education: MutableList<PendingEducation> = mutableListOf()

) {
    /**
     * Returns a bound property reference so the caller can read or assign the chosen path.
     * ProfileField.AVATAR picks avatarNewPath, and every other field type picks oldAvatarNewPath.
     */
    fun getPathProperty(fieldType: ProfileField) : KMutableProperty0<String?>{
        return if (fieldType == ProfileField.AVATAR) ::avatarNewPath else ::oldAvatarNewPath
    }

    /**
     * Uses the same switch as getPathProperty to pick the matching removal flag.
     */
    fun getBooleanProperty(fieldType: ProfileField) : KMutableProperty0<Boolean>{
        return if (fieldType == ProfileField.AVATAR) ::removeAvatar else ::removeOldAvatar
    }
}
