/*
 * Formats user data for display: phone numbers via libphonenumber, names assembled from entity
 * fields, and a caption chosen by a feature flag. It also offers helpers that open an image
 * full-size on click. The name helpers read keys in a fixed order, drop blank values and join the
 * rest with single spaces, and some let an extra entity override individual fields.
 */
package biz.i20.campuzcore.question

import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import biz.i20.campuzcore.auth.session.flags.FeatureFlags
import biz.i20.campuzcore.imageviewer.FullSizeImageDialog
import biz.i20.campuzcore.paging.appContext
import biz.i20.data.database.education.UserProfile
import biz.i20.data.database.entity.EntityNode as EntityObject
import io.michaelrocks.libphonenumber.android.PhoneNumberUtil

object UserFormatter {

    /**
     * Built on first use with the application context, so the first formatPhone call pays the
     * setup cost.
     */
    val phoneUtil by lazy {
        PhoneNumberUtil.createInstance(appContext())
    }

    /**
     * Null, blank or unparsable input gives an empty string. A number without a leading plus gets
     * one, e.g. "79001234567" is parsed as "+79001234567"; "RU" is passed as the default region,
     * and the result uses international format.
     */
    fun formatPhone(phoneNumber: String?): String {
        return (phoneNumber
            ?.takeIf { it.trim().isNotEmpty() }
            ?.let {
                try {
                    phoneUtil.parse(
                        if (it.startsWith("+")) it else "+$it",
                        "RU"
                    )
                        .let { number -> phoneUtil.format(number, PhoneNumberUtil.PhoneNumberFormat.INTERNATIONAL) }
                } catch (e: Exception) {
                    null
                }
            }) ?: ""
    }

    /**
     * For each key, a non-null value in extra wins over the user's. For example, surName "A", name
     * "" and patronymic "C" give "A C".
     */
    fun getFullName(user: EntityObject, extra: EntityObject? = null): String {
        return sequenceOf("surName", "name", "patronymic")
            .map {
                extra?.getStringOrNull(it)
                    ?: user.getString(it)
            }.filter { it.isNotBlank() }
            .joinToString(" ")
    }

    /**
     * Despite the name, returns the profile's company or profession, chosen by a flag, not a
     * person's name.
     */
    fun getDisplayName(user: EntityObject): String {
        val user = UserProfile(user)
        return getDisplayNameOrCompany(user)
    }

    fun getDisplayNameOrCompany(user: UserProfile): String {
        return if (FeatureFlags.isEnabled("showCompanyOnUserListInsteadJob")) {
            user.company
        } else {
            user.profession
        }
    }

    fun getFullNameWithOldSurname(user: EntityObject): String {
        return sequenceOf("surName", "name", "oldSurName", "patronymic", "profession")
            .map { user.getString(it) }.filter { it.isNotBlank() }
            .joinToString(" ")
    }

    fun getShortName(user: EntityObject, extra: EntityObject? = null): String {
        return sequenceOf("surName", "name")
            .map {
                extra?.getStringOrNull(it)
                    ?: user.getString(it)
            }.filter { it.isNotBlank() }
            .joinToString(" ")
    }

    /**
     * Does nothing when the key is absent, so any listener already on the view stays.
     */
    fun bindImageField(entity: EntityObject, imageView: ImageView, fieldName: String) {
        if (entity.hasKey(fieldName)) {
            bindImageClick(entity.getString(fieldName), imageView)
        }
    }

    /**
     * An empty url leaves the view untouched. A click opens the viewer only when the view's
     * context is an AppCompatActivity; otherwise the click does nothing.
     */
    fun bindImageClick(url: String, imageView: ImageView) {
        if (url.isNotEmpty()) {
            imageView.setOnClickListener { view ->
                (view.context as? AppCompatActivity)?.also { context ->
                    FullSizeImageDialog.fromUrl(url)
                        .showIn(context)
                }
            }
        }
    }
}
