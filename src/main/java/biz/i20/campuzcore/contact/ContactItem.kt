/*
 * Renders one contact row from a Contact value and handles the row's actions. Contact.create reads
 * each field from the optional extra node first and falls back to the main entity. It shows either
 * the company or the resolved profession, depending on a feature flag, and disables chat for the
 * current user. The chat button is themed once when the view holder is created, and bindItem then
 * fills the avatar, the texts and the button's visibility from the Contact. The action methods all
 * use the same Contact, but dialPhone takes ScreenNavigator.currentActivity instead of the stored
 * activity.
 */
package biz.i20.campuzcore.contact

import android.app.Activity
import android.view.View
import app.view.setTextOrGone
import app.view.setVisibleOrGone
import biz.i20.campuzcore.R.layout as LayoutIds
import biz.i20.campuzcore.action.ActionFactory
import biz.i20.campuzcore.auth.session.flags.FeatureFlags
import biz.i20.campuzcore.auth.session.ScreenNavigator
import biz.i20.campuzcore.databinding.ContactItemBinding
import biz.i20.campuzcore.profile.edit.BindingAdapterItem
import biz.i20.campuzcore.profile.edit.BindingViewHolder
import biz.i20.campuzcore.question.UserFormatter
import biz.i20.campuzcore.question.UserNavigator
import biz.i20.campuzcore.stream.showInActivity
import biz.i20.campuzcore.util.AvatarLoader
import biz.i20.campuzcore.util.ZalveroUtil
import biz.i20.campuzcore.util.ColorHelper
import biz.i20.campuzcore.util.SettingsResolver
import biz.i20.data.database.education.UserProfile
import biz.i20.data.database.entity.EntityNode

class ContactItem(
    private val activity: Activity,
    val contact: Contact
) : BindingAdapterItem<ContactItemBinding>()  {
    private val layoutId = LayoutIds.item_contact

    data class Contact(
        val userEntity: EntityNode,
        val name : String,
        val job : String,
        val phone : String,
        val email : String,
        val canChat : Boolean
    ) {
        companion object Factory {
            fun create(entity: EntityNode, extra: EntityNode? = null): Contact {
                // Example: if extra returns null for "phone" and the entity holds "123", the
                // result is "123". A non-null value in extra always wins over the entity's value.
                val loadEntity : (String) -> String = { key -> extra?.getStringOrNull(key) ?: entity.getString(key) }
                // The flag is read when the Contact is created, so a later flag change does not
                // alter existing contacts.
                val jobName = if (FeatureFlags.isEnabled("showCompanyOnUserListInsteadJob")) {
                    //show company instead of job field
                    loadEntity("company")
                }  else {
                    SettingsResolver.resolveProfession(loadEntity("profession"))
                }
                return Contact(
                    entity,
                    name = UserFormatter.getShortName(entity, extra),
                    job = jobName,
                    phone = loadEntity("phone"),
                    email = loadEntity("email"),
                    canChat = !(extra?.let { ext -> UserProfile(ext).isCurrentUser } ?: UserProfile(entity).isCurrentUser)
                )
            }
        }
        
    }

    override fun createViewHolder(view: View): BindingViewHolder<ContactItemBinding> {
        val holder = super.createViewHolder(view)
        // Theming happens at holder creation, so it runs once per view rather than on every bind.
        ColorHelper.applyTheme(holder.binding.chatButton)
        return holder
    }

    /**
     * Formatted on first access and then cached; contact is a val, so the cached text matches it
     * for the item's lifetime.
     */
    val phoneText by lazy {
        UserFormatter.formatPhone(contact.phone)
    }

    override fun bindItem(binding: ContactItemBinding, payloads: List<Any>) {
        super.bindItem(binding, payloads)
        AvatarLoader.loadUserImage(activity, contact.userEntity).into(binding.avatar)
        binding.job.setTextOrGone(contact.job)
        binding.phone.setTextOrGone(phoneText)
        binding.email.setTextOrGone(contact.email)
        binding.chatButton.setVisibleOrGone(contact.canChat)
        binding.name.setTextOrGone(contact.name)
    }

    fun startChat() {
        UserNavigator.instance.openScreen(activity, contact.userEntity.id, contact.name)
    }

    fun sendEmail() {
        // The third argument is passed as an empty string.
        ZalveroUtil.sendEmail(activity, contact.email, "")
    }

    fun dialPhone() {
        ZalveroUtil.dialPhone(ScreenNavigator.currentActivity(), contact.phone)
    }

    fun openProfile() {
        ActionFactory.shared.userViewAction(contact.userEntity).showInActivity(activity)
    }

    override fun getLayoutId(): Int = layoutId
}
