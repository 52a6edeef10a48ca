/*
 * Shows the addressee row of the push workshop and, when the row is tapped, opens
 * AddresseeFragment over the activity's container. The fragment is built once on first use, with
 * its editability fixed from parent.isReadOnly at that moment, and is reused across opens. Saving
 * reports this option through onOptionSave before closing, while cancel and back only close. The
 * selected flag records whether the fragment is shown, so handleBack knows when to consume the
 * event.
 */
package biz.i20.campuzcore.ng.engine.component.pushworkshop.option.addressee

import androidx.core.content.ContextCompat
import biz.i20.campuzcore.R.color as ColorRes
import biz.i20.campuzcore.R.drawable as DrawableRes
import biz.i20.campuzcore.R.string as StringRes
import biz.i20.campuzcore.R.id as ViewIds
import biz.i20.campuzcore.databinding.OptionItemBinding2
import biz.i20.campuzcore.ng.engine.component.pushworkshop.PushSummaryFormatter
import biz.i20.campuzcore.ng.engine.component.pushworkshop.PushWorkshopComponent
import biz.i20.campuzcore.ng.engine.component.pushworkshop.option.PushOptionBase
import biz.i20.campuzcore.paging.contextOf
import biz.i20.campuzcore.push.dto.PushDetailed
import ui.viewext.FabHelper as KeyboardUtils

class AddresseeOption internal constructor(parent: PushWorkshopComponent, onOptionSave: (PushOptionBase) -> Unit) : PushOptionBase(parent, onOptionSave) {

    private lateinit var binding: OptionItemBinding2

    private var selected = false

    private val labelRes = StringRes.addressees

    private val iconRes = DrawableRes.ic_push_workshop_option_addressee

    private val fragmentLazy = lazy {
        AddresseeFragment.create(onSaveClickListener = ::onSave,
                onCancelClickListener = ::onCancel,
                editable = !parent.isReadOnly)
    }

    private val fragment get() = fragmentLazy.value

    private fun onCancel() {
        close()
    }

    private fun onSave() {
        onOptionSave.invoke(this)
        close()
    }

    override fun onPushSaved(push: PushDetailed) {
        fragment.onPushSaved(push)
    }

    /**
     * Must run before showPush or updateClickable, which use the lateinit binding.
     */
    fun bind(binding: OptionItemBinding2) {
        this.binding = binding
        binding.handler = this
        binding.label.setText(getLabelRes())
        binding.icon.setImageResource(getIconRes())
        binding.root.setOnClickListener { open() }
    }


    fun close() {
        selected = false
        // Clears selected, then removes the fragment from the activity; the cached instance is
        // reused on the next open.
        parent.activity.supportFragmentManager.beginTransaction().remove(fragment).commit()
    }

    override fun showPush(push: PushDetailed) {
        fragment.showPush(push)
        binding.summary.text = PushSummaryFormatter.formatSummary(push)
        // Uses the secondary text color when the push has no recipients, and blue otherwise.
        val colorRes = if (push.hasNoRecipients()) ColorRes.text_dark_secondary_selector else ColorRes.saas_blue_selector
        val colorList = ContextCompat.getColorStateList(binding.contextOf(), colorRes)
        binding.summary.setTextColor(colorList)
        updateClickable(push)
    }

    fun getIconRes() = iconRes

    fun getLabelRes() = labelRes

    /**
     * Returns true, consuming back, only while the fragment is open, after restoring the top bar
     * title.
     */
    fun handleBack(): Boolean {
        if (selected) {
            parent.cache3.topBar?.setTitleRes(StringRes.push_notifications)
            close()
            return true
        }
        return false
    }

    fun updateClickable(push: PushDetailed) {
        // Only read-only pushes are changed. The row stays enabled just when both emails and
        // tokens are blank, so any email present disables it.
        if (parent.isReadOnly) {
            val enabled = push.emails.isBlank() && push.tokens.isBlank()
            binding.root.isClickable = enabled
            binding.root.isEnabled = enabled
        }
    }

    /**
     * The push is shown in the fragment and the keyboard is hidden before the fragment replaces
     * the container's content.
     */
    private fun open() {
        selected = true
        showPush(parent.push)
        val activity = parent.activity
        KeyboardUtils.hideKeyboard(activity)
        activity.supportFragmentManager.beginTransaction().replace(ViewIds.container, fragment).commit()
    }

}
