/*
 * Shows and edits the group part of an access model inside one picker row. bind fills the row and
 * makes a click open a group dialog. The dialog's result replaces the local selection, is written
 * into the shared model through the parent's modify, and is rendered again as a short list of
 * names.
 */
package biz.i20.campuzcore.accesspicker

import app.access.EntityRepository
import app.subscription.Trackable
import biz.i20.campuzcore.R.string as StringRes
import biz.i20.campuzcore.databinding.AccessRowBinding
import biz.i20.campuzcore.group.selection.dialog.GroupPickerDialog
import biz.i20.campuzcore.paging.contextOf
import biz.i20.data.database.`object`.wrapper.ExhibitorSocial

class GroupAccessController(
    private val parent: PickAccessView,
    private val model: RolePickerAccessModel
) : Trackable by parent {

    /**
     * Seeded from the model and kept in step with it by onGroupsSelected.
     */
    private var selectedGroups = model.groups
    private var binding: AccessRowBinding? = null

    fun bind(binding: AccessRowBinding) {
        this.binding = binding
        binding.title.text =
            binding.contextOf().getString(StringRes.pick_access_by_group_title)
        this.renderGroupNames(selectedGroups)
        binding.root.setOnClickListener { openGroupPicker() }
    }

    // Shows at most three group names, or "not selected" when none resolve.
    private fun renderGroupNames(groupIds: List<Int>) {
        // Ids with no stored group drop out. For example, ids [1, 2, 3, 4] that are all found give
        // only the first three names, separated by commas.
        val groupName = EntityRepository.getStore()
            .findAllModelsByTypeAndIds("group", groupIds)
            .map { ExhibitorSocial(it) }
            .take(3)
            .joinToString(", ", transform = ExhibitorSocial::name)

        binding?.value?.text =
            groupName.takeUnless { it.isBlank() } ?: parent.getStringRes(StringRes.not_selected)
    }


    private fun openGroupPicker() =
        GroupPickerDialog.newInstance(ArrayList(selectedGroups), ::onGroupsSelected)
            .show(parent.getCurrentActivity().supportFragmentManager, null)

    private fun onGroupsSelected(groups: Set<Int>) {
        selectedGroups = groups.toList()
        parent.modify { it.groups = selectedGroups }
        renderGroupNames(selectedGroups)
    }

    companion object
}
