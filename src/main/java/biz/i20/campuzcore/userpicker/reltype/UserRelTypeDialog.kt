/*
 * Shows a full-screen dialog where the user first picks a role and then picks users for that role,
 * swapping a role list and a user picker inside one container view. Arguments written by
 * newInstance are read lazily. The showingUsers flag routes goBack and the back key: while users
 * are shown, both return to the role list. Once a group is confirmed, it goes to the listener
 * passed to newInstance, and the flag is cleared so goBack reaches the base class.
 */
package biz.i20.campuzcore.userpicker.reltype

import android.app.Dialog
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.FrameLayout
import biz.i20.campuzcore.R.layout as LayoutIds
import biz.i20.campuzcore.R.style as StyleIds
import biz.i20.campuzcore.databinding.PickerDialogBinding
import biz.i20.campuzcore.feature.choice.RelTypeListBuilder
import biz.i20.campuzcore.user.relgroup.UserRelGroup
import biz.i20.campuzcore.user.picker.RelGroupPicker
import biz.i20.campuzcore.util.SettingsResolver
import app.view.setVisibleOrGone
import biz.i20.data.ng.model.server.SettingsRole
import biz.i20.fire_android.ui.base.BaseBindingDialog

class UserRelTypeDialog : BaseBindingDialog<PickerDialogBinding>() {

    /**
     * True only while the user picker is in the container; set by showUserList and cleared by
     * showRelTypeList, onUsersSelected and cancelSelection.
     */
    private var showingUsers = false
    /**
     * Holds the role of the last user list shown, so returning to the role list preselects it.
     */
    private var selectedRelType: SettingsRole? = null

    private val isMutable by lazy {
        // With no arguments this defaults to true, which makes the user picker multi-select.
        arguments?.getBoolean(EXTRA_IS_MUTABLE) ?: true
    }

    private val roles by lazy {
        arguments?.getParcelableArrayList<SettingsRole>(EXTRA_ROLES) ?: emptyList()
    }

    private val initialRelType by lazy {
        arguments?.getParcelable<SettingsRole>(EXTRA_REL_TYPE)
    }

    private val selectedGroups by lazy {
        arguments?.getParcelableArrayList<UserRelGroup>(EXTRA_SELECTED_IDS) ?: emptyList()
    }

    private var onSelectListener: (UserRelGroup) -> Unit = {}
    override val layoutId: Int = LayoutIds.view_user_rel_type_picker_wrap

    override fun getTheme(): Int = StyleIds.MaterialAlertDialogStyle

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        setStyle(STYLE_NORMAL, android.R.style.Theme)
        val hostActivity = activity!!
        return Dialog(hostActivity).apply {
            val dialogLayout = FrameLayout(hostActivity).apply {
                layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
            }
            requestWindowFeature(Window.FEATURE_NO_TITLE)
            setContentView(dialogLayout)
            // The back key leaves the user list for the role list instead of closing the dialog
            setOnKeyListener { _, keyCode, event ->
                if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP) {
                    // On the role list, returning false leaves the back key to the dialog's
                    // default handling.
                    if (!showingUsers) {
                        return@setOnKeyListener false
                    }
                    resumeRelTypeList()
                    return@setOnKeyListener true
                }
                false
            }

            // The window is resized after the content view is set so the dialog fills the screen.
            window?.setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        }
    }

    override fun setupViews(savedInstanceState: Bundle?) {
        binding.setHandler(this)
        val preselect = initialRelType
        // A preselected role opens straight to its users only if a passed group matches its id.
        // Otherwise the early return inside the elvis shows the role list with nothing selected.
        if (preselect != null) {
            showUserList(
                selectedGroups.find { it.role.id == preselect.id }
                    ?: return showRelTypeList(null)
            )
        } else {
            showRelTypeList(null)
        }
    }

    private fun onRelTypeSelected(relType: SettingsRole) {
        // Roles are matched here by equality, not id. A role with no existing group gets a new
        // empty group, so the picker opens with nobody selected.
        showUserList(
            selectedGroups.find { it.role == relType }
                ?: UserRelGroup(
                    relType,
                    mutableSetOf()
                )
        )
    }

    private fun onUsersSelected(group: UserRelGroup) {
        onSelectListener(group)
        showingUsers = false
        goBack()
    }

    private fun showRelTypeList(initialRelType: SettingsRole?) {
        showingUsers = false

        val builder = RelTypeListBuilder(
            selectedListener = ::onRelTypeSelected,
            relTypes = roles,
            initialSelection = initialRelType,
            labelMapper = { SettingsResolver.resolveRoleName(it) }
        )

        binding.run {
            // The container is cleared first so the role list is its only child.
            container.removeAllViews()
            container.addView(builder.createView(layoutInflater, container))
            back.visibility = View.GONE
        }
    }

    private fun showUserList(group: UserRelGroup) {
        showingUsers = true
        selectedRelType = group.role
        binding.container.removeAllViews()

        val picker = RelGroupPicker(
            trackable = this,
            relGroup = group,
            onSelectListener = ::onUsersSelected,
            multiSelect = isMutable
        )

        binding.run {
            container.addView(
                picker.createView(
                    layoutInflater,
                    container
                )
            )
            // The back button appears only when there are roles to go back to.
            back.setVisibleOrGone(roles.isNotEmpty())
        }
    }

    fun resumeRelTypeList() {
        // After the user list for role A was shown, the role list reopens with A selected; before
        // any list was shown, the preselected argument is used.
        showRelTypeList(selectedRelType ?: initialRelType)
    }

    /**
     * Clears the flag so goBack skips the role list and reaches the base goBack without calling
     * the listener.
     */
    fun cancelSelection() {
        showingUsers = false
        goBack()
    }

    override fun goBack() {
        when {
            showingUsers -> resumeRelTypeList()
            else -> super.goBack()
        }
    }

    companion object {

        private const val EXTRA_ROLES = "EXTRA_ROLES"
        private const val EXTRA_SELECTED_IDS = "EXTRA_SELECTED_IDS"
        private const val EXTRA_REL_TYPE = "EXTRA_REL_TYPE"
        private const val EXTRA_IS_MUTABLE = "EXTRA_IS_MUTABLE"

        fun newInstance(
            relType: SettingsRole?,
            roles: List<SettingsRole>,
            groups: List<UserRelGroup>,
            isMutable: Boolean,
            onSelectListener: (UserRelGroup) -> Unit

        ) = UserRelTypeDialog().apply {
            arguments = Bundle().apply {
                putBoolean(EXTRA_IS_MUTABLE, isMutable)
                // Bundles accept only ArrayList, so the lists are copied.
                putParcelableArrayList(EXTRA_SELECTED_IDS, ArrayList(groups))
                putParcelableArrayList(EXTRA_ROLES, ArrayList(roles))

                // The role key is written only when non-null, so initialRelType reads back null
                // otherwise.
                relType?.let {
                    putParcelable(EXTRA_REL_TYPE, it)
                }
            }

            // The listener lives in a field rather than in the arguments bundle.
            this.onSelectListener = onSelectListener
        }
    }
}
