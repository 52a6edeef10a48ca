/*
 * Hosts the addressee options, one for roles and one for a user list, and coordinates them. The
 * fragment passes showPush and onPushSaved on to each option. After any change, refreshOptions
 * refreshes every option and then recomputes the save button. Choosing one option through
 * completeOption clears the other option's selection. Editability comes from the arguments set in
 * create, and save and cancel are forwarded to the listeners passed there.
 */
package biz.i20.campuzcore.ng.engine.component.pushworkshop.option.addressee

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import app.view.setVisibleOrGone
import biz.i20.campuzcore.R.layout as LayoutIds
import biz.i20.campuzcore.R.string as StringRes
import biz.i20.campuzcore.auth.session.ScreenNavigator
import biz.i20.campuzcore.databinding.AddresseeBinding
import biz.i20.campuzcore.ng.engine.component.pushworkshop.PushEditListener
import biz.i20.campuzcore.ng.engine.component.pushworkshop.pages.addressee.options.PushOptionItem
import biz.i20.campuzcore.ng.engine.component.pushworkshop.pages.addressee.options.roles.RolesPushItem
import biz.i20.campuzcore.ng.engine.component.pushworkshop.useroption.UserListOption
import biz.i20.campuzcore.push.dto.PushDetailed
import biz.i20.fire_android.ui.base.BaseFragment

class AddresseeFragment : BaseFragment(), PushEditListener {

    private lateinit var binding: AddresseeBinding
    /**
     * These are held on the instance rather than in arguments, so only create sets them; the
     * defaults do nothing.
     */
    protected var onSaveClickListener: () -> Unit = { }
    protected var onCancelClickListener: () -> Unit = { }

    /**
     * Both options receive this fragment, and getOptions lists them in this order, building a
     * fresh list on each call.
     */
    private val roleOption = RolesPushItem(this)
    private val specialOption = UserListOption(this)


    private fun getOptions(): List<PushOptionItem> = listOf(
        roleOption, specialOption
    )

    private fun isNoOptionSelected() = getOptions().none { it.hasSelection() }

    private fun getOptionsExcept(option: PushOptionItem): List<PushOptionItem> {
        return getOptions() - option
    }

    private fun canSave() = getOptions().any { it.hasSelection() } || isNoOptionSelected()

    private fun updateButtons() {
        // Clickability and the enabled state are set together from canSave.
        val enabled = canSave()
        binding.save.isClickable = enabled
        binding.save.isEnabled = enabled
    }

    override fun onPushSaved(push: PushDetailed) {
        getOptions().forEach {
            it.onPushSaved(push)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DataBindingUtil.inflate(inflater, LayoutIds.component_push_workshop_addressee, container, false)
        binding.handler = this
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Options are bound to their views before the first refresh. When the screen is not
        // editable, only the role option is locked, while save and cancel are hidden.
        roleOption.bind(binding.optionRole)
        specialOption.bind(binding.optionSpecial)
        refreshOptions()
        ScreenNavigator.currentComponent()?.topBar?.setTitleRes(StringRes.addressees)

        val editable = isEditable()

        roleOption.setLocked(!editable)
        binding.save.setVisibleOrGone(editable)
        binding.cancel.setVisibleOrGone(editable)
    }

    override fun showPush(push: PushDetailed) {
        getOptions().forEach {
            it.showPush(push)
        }
    }

    /**
     * Returns false when this option already holds a selection, and otherwise true only if another
     * option does. For example, with roles selected and the user list empty, this gives true for
     * the user list and false for roles.
     */
    fun isOptionEnabled(option: PushOptionItem): Boolean {
        if (option.hasSelection()) return false
        return getOptionsExcept(option).any { it.hasSelection() }
    }

    fun refreshOptions() {
        getOptions().forEach {
            it.refresh()
        }
        updateButtons()
    }

    fun isEditable(): Boolean {
        val bundle = arguments
        // With no arguments this yields true, but arguments lacking the key yield false, because
        // Bundle.getBoolean defaults to false.
        return bundle?.getBoolean("EXTRA_EDITABLE") ?: true
    }

    fun onSaveClicked() {
        this.onSaveClickListener.invoke()
    }

    /**
     * Leaves at most the given option selected, then refreshes all options and the buttons.
     */
    internal fun completeOption(option: PushOptionItem) {
        getOptionsExcept(option).forEach {
            it.clearSelection()
        }
        refreshOptions()
    }

    fun onCancelClicked() {
        this.onCancelClickListener.invoke()
    }

    companion object {

        fun create(onSaveClickListener: () -> Unit,
                   onCancelClickListener: () -> Unit,
                   editable: Boolean) = AddresseeFragment().apply {
            this.onSaveClickListener = onSaveClickListener
            this.onCancelClickListener = onCancelClickListener
            // Only the editable flag is stored in arguments, and isEditable reads it back.
            arguments = Bundle().also {
                it.putBoolean("EXTRA_EDITABLE", editable)
            }
        }

    }

}
