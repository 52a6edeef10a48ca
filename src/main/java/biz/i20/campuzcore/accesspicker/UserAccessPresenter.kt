/*
 * Drives the row that selects individual users for access. It starts from the model's user ids. A
 * tap opens UserPickerDialog with the current ids. The returned set is written into the parent's
 * model through parent.modify and rendered again. Rendering looks the ids up as "user" entities
 * and shows up to three full names plus a plural count of the rest.
 */
package biz.i20.campuzcore.accesspicker

import app.access.EntityRepository
import app.subscription.Trackable
import biz.i20.campuzcore.R.plurals as PluralsRes
import biz.i20.campuzcore.R.string as StringRes
import biz.i20.campuzcore.databinding.AccessRowBinding
import biz.i20.campuzcore.paging.context
import biz.i20.campuzcore.userpicker.reltype.UserPickerDialog
import biz.i20.data.database.education.UserProfile

class UserAccessPresenter(private val parent : PickAccessView , private val model: RolePickerAccessModel) : Trackable by parent{
    private var binding : AccessRowBinding? = null
    private var selectedUsers : List<Int>
    init {
        selectedUsers = model.users
    }


    fun bind(binding: AccessRowBinding){
        this.binding = binding
        binding.title.text = binding.context.getString(StringRes.pick_access_by_user_title)
        renderUsers(selectedUsers)
        binding.root.setOnClickListener { 
            pickUsers()
        }
    }

    private fun pickUsers(){
        // Passes a copy, so the dialog does not work on the list held here.
        UserPickerDialog.newInstance(ArrayList(selectedUsers), ::onUsersSelected)
            .show(parent.activity.supportFragmentManager , null)
    }

    private fun onUsersSelected(users: Set<Int>){
        // The dialog returns a Set, so duplicate ids cannot survive a pick.
        selectedUsers = users.toList()
        parent.modify { 
            it.users = selectedUsers
        }
        renderUsers(selectedUsers)
    }


    private fun renderUsers(users : List<Int>) {
        // Ids with no stored user entity are absent from this list, so they count neither as names
        // nor in the remainder.
        val users = EntityRepository.getStore().findAllModelsByTypeAndIds("user" , users)
            .map {
                UserProfile(it)
            }

        // Up to three names, then a count of the remaining users
        val userNames = users
            .take(3)
            .map {
                it.fullName
            }
            .joinToString(
                separator = ", "
            )

        // With five users found, three names are shown and left is 2. The count 2 is passed both
        // as the plural quantity and as the format argument.
        val left = users.drop(3).size
        val leftTxt = if (left > 0) {
            parent.activity.resources.getQuantityString(PluralsRes.plus_users , left , left )
        }else null

        // With no users, the names string is empty but not null. The joined text is then blank and
        // falls back to not_selected.
        val updated = listOfNotNull(userNames , leftTxt).joinToString(separator = "\n")
        binding?.value?.text = updated.takeIf { it.isNotBlank() }?:parent.getStringRes(StringRes.not_selected)

    }

    companion object
}
