package biz.i20.campuzcore.user.picker

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import app.view.dpToPx
import biz.i20.campuzcore.R.string as StringRes
import biz.i20.campuzcore.component.BaseObjectComponent
import biz.i20.campuzcore.partials.BaseComponent
import biz.i20.campuzcore.user.relgroup.UserRelGroup
import biz.i20.campuzcore.userpicker.reltype.UserRelTypeDialog
import biz.i20.campuzcore.util.SettingsResolver
import biz.i20.data.ng.model.server.SettingsRole

/**
 * The user groups chosen on a form: one row per group (its role and how many users), then a row
 * to pick another. A group's row opens the group picker on its role, the last row on the role
 * list. A pick replaces that role's group, a group left without users is dropped, and the new
 * list is reported.
 */
class UserGroupsPart(
    parent: BaseObjectComponent,
    initialGroups: List<UserRelGroup>,
    private val roles: List<SettingsRole>,
    private val onGroupsChanged: (List<UserRelGroup>) -> Unit
) : BaseComponent(parent) {

    private val groups = initialGroups.toMutableList()

    private lateinit var rows: LinearLayout

    override fun createView(ctx: Context, inflater: LayoutInflater, group: ViewGroup?): View {
        rows = LinearLayout(ctx).apply { orientation = LinearLayout.VERTICAL }
        root = rows
        return root
    }

    override fun onBind(view: View) {
        super.onBind(view)
        refreshRows()
    }

    private fun refreshRows() {
        rows.removeAllViews()
        groups.forEach { group ->
            val roleName = SettingsResolver.resolveRoleName(group.role, group.users.size) ?: group.role.toString()
            rows.addView(createRow("$roleName: ${group.users.size}") { openPicker(group.role) })
        }
        rows.addView(createRow(rows.context.getString(StringRes.select)) { openPicker(null) })
    }

    private fun createRow(text: String, onClick: () -> Unit): TextView =
        TextView(rows.context).apply {
            val padding = 12.dpToPx()
            setPadding(0, padding, 0, padding)
            this.text = text
            setOnClickListener { onClick() }
        }

    private fun openPicker(role: SettingsRole?) {
        UserRelTypeDialog.newInstance(role, roles, groups, true, ::onGroupPicked)
            .show(parentComponent.activity.supportFragmentManager, null)
    }

    private fun onGroupPicked(group: UserRelGroup) {
        val index = groups.indexOfFirst { it.role.id == group.role.id }
        when {
            group.users.isEmpty() -> if (index >= 0) groups.removeAt(index)
            index >= 0 -> groups[index] = group
            else -> groups.add(group)
        }
        onGroupsChanged(groups.toList())
        refreshRows()
    }
}
