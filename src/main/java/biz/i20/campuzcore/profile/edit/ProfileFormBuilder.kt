/*
 * Builds the ordered list of adapter items for the profile editing screen from the configured
 * field definitions and the user's current info. buildFields copies the config items from
 * SettingsManager and adjusts them for the screen mode. It then sorts them by ProfileField weight
 * and turns each enabled name into a text, date, phone or avatar item. Edits flow back through
 * callbacks that write into the supplied PendingUserProfile. The screen component supplies the
 * mode and activity, and it also receives listeners, avatar inputs, image-pick requests and the
 * education required flag.
 */
package biz.i20.campuzcore.profile.edit

import biz.i20.campuzcore.R
import biz.i20.campuzcore.attach.menu.config.ConfigItem
import biz.i20.campuzcore.settings.SettingsManager
import biz.i20.data.network.response.ProfileField
import biz.i20.data.util.DateFormats
import biz.i20.data.ng.model.server.UserInfoResponse as User
import com.mikepenz.fastadapter.IItem

class ProfileFormBuilder(
    val component: EditProfileScreen
) {
    /**
     * Every call to buildFields reads configItems from this shared settings instance.
     */
    private val config = SettingsManager.instance

    private val fixedIds = listOf(
        config.fixedIdOne,
        config.fixedIdTwo,
        20002,
    )

    /**
     * A null value is shown as empty text, and readOnly turns edit mode off. With the default
     * onChange, edits are ignored.
     */
    private fun createField(
        title: String,
        value: String?,
        onChange: (String) -> Unit = {},
        readOnly: Boolean = false,
    ): EditableTextItem {
        return EditableTextItem(
            title = title,
            initialText = value ?: "",
            onTextChanged = onChange,
        ).apply { setEditMode(!readOnly) }
    }

    /**
     * Every call creates fresh items and registers the check item and avatar items with the
     * component again. The returned order is the display order.
     */
    fun buildFields(
        userInfo: User.UserInfo,
        pendingUserProfile: PendingUserProfile,
    ): List<IItem<*>> {
        val activity = component.activity
        val result = mutableListOf<IItem<*>>()
        // The full form is used only in EDIT_REQUIRED mode. It decides whether the check item is
        // added, whether the avatar is swapped to the small item, and whether rolesList is
        // appended.
        val fullForm = component.getMode() == ProfileFieldType.EDIT_REQUIRED
        if (fullForm) {
            // The check item is added before any field, so it is always first in the full form.
            // The component is given it as its listener.
            val checkDataItem = CheckDataItem()
            component.setListener(checkDataItem)
            result.add(checkDataItem)
        }
        // The list is copied so that appending rolesList does not change the config list itself.
        // The elements are the same ConfigItem objects, so renaming one changes the object that
        // config holds.
        val profileFields = config.configItems.toMutableList()
        // The full form shows the avatar as a small item instead of the large one
        if (fullForm) profileFields.find { it.name == "image" }?.let { it.name = "small_image" }
        // rolesList is appended only outside the full form. In the when below its name maps to
        // null, so here it adds no item to the result.
        if (!fullForm) profileFields += ConfigItem("rolesList", "", null).apply {
            entries.add(ConfigItem.Entry.rolesEntry())
        }
        // compareValues ranks a null weight below any non-null one. Names that
        // ProfileField.fromJsonName does not know therefore sort first. sortedWith is stable, so
        // equal weights keep their config order. Example: weights null, 3, 1 end up as null, 1, 3.
        val sortedFields = profileFields.sortedWith { field0, field1 ->
            compareValues(
                ProfileField.fromJsonName(field0.name)?.weight,
                ProfileField.fromJsonName(field1.name)?.weight,
            )
        }
        sortedFields.forEach {

            // Disabled entries are skipped before the when. Their branches then have no side
            // effects, such as updateFormState or registering avatar inputs.
            if (!it.enabled) return@forEach
            val required = it.required
            // Each branch yields a list item, or null when the name produces nothing to show.
            val editableItem = when (it.name) {
                "name" -> {
                    val name = activity.getString(R.string.component_my_profile_field_first_name)
                    val value = userInfo.name

                    createField(
                        title = name,
                        value = value,
                        onChange = { pendingUserProfile.name = it },
                    )
                }

                "surName" -> {
                    val surname = activity.getString(R.string.component_my_profile_field_last_name)
                    val surNameValue = userInfo.surName

                    createField(
                        title = surname,
                        value = surNameValue,
                        onChange = { pendingUserProfile.surName = it },
                    )
                }

                "patronymic" -> {

                    val patronymic: String = activity.getString(R.string.component_my_profile_field_patronymic)
                    val patronymicValue = userInfo.patronymic

                    createField(
                        title = patronymic,
                        value = patronymicValue,
                        onChange = { pendingUserProfile.patronymic = it },
                    )
                }

                "city" -> {
                    val city = activity.getString(R.string.component_my_profile_field_city)
                    val cityValue = userInfo.city

                    createField(
                        title = city,
                        value = cityValue,
                        onChange = { pendingUserProfile.city = it },
                    )
                }

                "dateOfBirth" -> {
                    val dateOfBirth = activity.getString(R.string.component_my_profile_field_birth_date)
                    val dateOfBirthValue = userInfo.dateOfBirth

                    // The server date string is converted by DateFormats.fromServerDate before it
                    // reaches the picker. Changes write the picker's value straight into
                    // pendingUserProfile.dateOfBirth.
                    DatePickerItem(
                        title = dateOfBirth,
                        initialValue = DateFormats.fromServerDate(dateOfBirthValue),
                        onDateChanged = { pendingUserProfile.dateOfBirth = it },
                        currentActivity = component.activity,
                    )
                }

                "info" -> {
                    val info = activity.getString(R.string.component_my_profile_field_info)
                    val infoValue = userInfo.info

                    createField(
                        title = info,
                        value = infoValue,
                        onChange = { pendingUserProfile.info = it },
                    )
                }

                "company" -> {
                    val company = activity.getString(R.string.component_my_profile_field_company)
                    val companyValue = userInfo.company

                    createField(
                        title = company,
                        value = companyValue,
                        onChange = { pendingUserProfile.company = it },
                    )
                }

                "profession" -> {
                    val job = activity.getString(R.string.component_my_profile_field_job)
                    val jobValue = userInfo.profession

                    createField(
                        title = job,
                        value = jobValue,
                        onChange = { pendingUserProfile.profession = it },
                    )
                }

                "email" -> {
                    val email = activity.getString(R.string.component_my_profile_field_email)
                    val emailValue = userInfo.email

                    createField(
                        title = email,
                        value = emailValue,
                        onChange = { pendingUserProfile.email = it },
                    )
                }

                "oldSurName" -> {
                    val oldSurName = activity.getString(R.string.component_my_profile_field_old_surname)
                    val oldSurNameValue = userInfo.oldSurName

                    // The field is shown with edit mode off. The onChange callback is still
                    // attached.
                    createField(
                        title = oldSurName,
                        value = oldSurNameValue,
                        onChange = { pendingUserProfile.oldSurName = it },
                        readOnly = true,
                    )
                }

                "image" -> {
                    val imageValue = userInfo.avatar
                    val imageLabel = activity.getString(R.string.component_my_profile_field_avatar)

                    // also hands the created item to the component so the screen keeps a reference
                    // to the avatar input. A tap requests an image for ProfileField.AVATAR.
                    BigAvatarItem(
                        avatarUrl = imageValue ?: "",
                        itemTitle = imageLabel,
                        onAvatarClicked = { component.pickImage(ProfileField.AVATAR) }
                    ).also { component.setAvatarInput(it) }
                }

                "small_image" -> {
                    val imageValue = userInfo.avatar
                    val imageLabel = activity.getString(R.string.component_my_profile_field_avatar)

                    // This branch is reached only through the full-form rename above. It registers
                    // its item the same way as the large avatar.
                    SmallAvatarItem(
                        avatarUrl = imageValue ?: "",
                        itemTitle = imageLabel,
                        onAvatarClicked = { component.pickImage(ProfileField.AVATAR) }
                    ).also { component.setAvatarInput(it) }
                }

                "oldImage" -> {
                    val oldImageValue = userInfo.oldAvatar
                    val oldImageLabel = activity.getString(R.string.component_my_profile_field_old_avatar)

                    // The old avatar asks for ProfileField.OLD_AVATAR and is registered through
                    // setOtherInput rather than setAvatarInput. This keeps the two pickers apart.
                    SmallAvatarItem(
                        avatarUrl = oldImageValue ?: "",
                        itemTitle = oldImageLabel,
                        onAvatarClicked = { component.pickImage(ProfileField.OLD_AVATAR) }
                    ).also { component.setOtherInput(it) }
                }

                "fullName" -> {
                    val email = activity.getString(R.string.component_my_profile_field_full_name)
                    val emailValue = userInfo.fullName

                    createField(
                        title = email,
                        value = emailValue,
                        onChange = { pendingUserProfile.fullName = it },
                    )
                }

                "phone" -> {
                    val phone = activity.getString(R.string.component_my_profile_field_phone)
                    val phoneValue = userInfo.phone

                    // A null phone becomes an empty string, as in the text fields.
                    PhoneFieldItem(
                        title = phone,
                        phone = phoneValue ?: "",
                        onTextChangedThis = { pendingUserProfile.phone = it }
                    )
                }

                "rolesList" -> null
                "userEducation" -> { component.updateFormState(required);null }
                else -> {
                    // Unknown names fall through to null, so a config entry without a branch here
                    // is silently left out.
                    null
                }
            }

            // Branches that return null add nothing here. These are rolesList, userEducation
            // (which only passes its required flag to the component through updateFormState) and
            // unknown names.
            if (editableItem != null) {
                result += editableItem
                // The required flag from the config entry is set on the item after it is added to
                // the result.
                editableItem.setRequired(required)
            }
        }

        // In the full form the check item comes first, followed by the fields in weight order.
        return result
    }
}
