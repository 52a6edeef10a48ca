/*
 * Screen component for creating, duplicating or editing a push notification, configured by the
 * mode and the serialized push stored in its query object. The push is built from those arguments
 * at construction, and three option editors plus a presenter are created around it. createView
 * inflates the binding, then bindRootView wires the options and presenter to it and shows the
 * push. Each option's save callback writes its value into the shared push and refreshes every
 * option and the button states. Editing is locked when the push is not a draft or has already been
 * sent.
 */
package biz.i20.campuzcore.ng.engine.component.pushworkshop

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import app.view.setTextOrGone
import biz.i20.campuzcore.R
import biz.i20.campuzcore.databinding.ComponentPushWorkshopBinding
import biz.i20.campuzcore.component.BaseComponent
import biz.i20.campuzcore.component.BaseObjectComponent
import biz.i20.campuzcore.push.dto.PushDetailed
import biz.i20.campuzcore.paging.contextOf
import biz.i20.campuzcore.paging.inflater
import biz.i20.campuzcore.ng.engine.component.pushworkshop.option.PushOptionBase
import biz.i20.campuzcore.ng.engine.component.pushworkshop.option.addressee.AddresseeOption
import biz.i20.campuzcore.ng.engine.component.pushworkshop.channeloption.ChannelOption
import biz.i20.campuzcore.ng.engine.component.pushworkshop.options.items.DateTimeOption
import biz.i20.campuzcore.util.ZalveroUtils
import biz.i20.data.database.entity.DataObject
import biz.i20.data.database.entity.EntityQuery
import biz.i20.data.database.wrapper.PushMessage

class PushWorkshopComponent(obj: DataObject<*, *>, parent: BaseComponent) :
    BaseObjectComponent(obj, parent), PushEditListener {

    companion object {

        const val EXTRA_MODE = "EXTRA_MODE"
        const val EXTRA_PUSH = "PUSH"

        /**
         * Builds the query that mode and createPush read back. The push is stored as Gson JSON and
         * left out when null, so CREATE mode needs none.
         */
        fun buildArguments(push: PushDetailed?, mode: Int): EntityQuery {
            return EntityQuery().apply {
                type = "PUSH_WORKSHOP"
                putValue(EXTRA_MODE, mode)
                push?.let { putValue(EXTRA_PUSH, ZalveroUtils.gson.toJson(it)) }
            }
        }
    }

    object Mode {
        const val CREATE = 1
        const val DUPLICATE = 2
        const val EDIT = 3
    }

    private lateinit var binding: ComponentPushWorkshopBinding

    /**
     * Read on first use, which happens during push's initializer.
     */
    val mode: Int by lazy {
        obj.getInt(EXTRA_MODE)
    }

    /**
     * The one mutable push shared by all options and the presenter, which write into it on save.
     */
    val push = createPush(mode)

    private val addresseeOption = AddresseeOption(this, ::onOptionSaveClick)
    private val dateOption = DateTimeOption(this, ::onOptionSaveClick)
    private val channelOption = ChannelOption(this, ::onOptionSaveClick)
    val notificationOption = PushWorkshopPresenter(this)

    /**
     * Rebuilt on each access and excludes the presenter, so loops over it never reach
     * notificationOption.
     */
    val options: List<PushOptionBase>
        get() = listOf(
            addresseeOption,
            dateOption,
            channelOption
        )

    /**
     * Every mode except CREATE requires EXTRA_PUSH in the object. DUPLICATE resets id to 0 and
     * clears status so the copy is treated as new, and EDIT keeps every field. An unknown mode
     * parses the JSON and then throws.
     */
    fun createPush(mode: Int = this.mode): PushDetailed {
        return when (mode) {
            Mode.CREATE -> PushDetailed()
            else -> {
                val initialPush = ZalveroUtils.gson.fromJson(componentObject.getString(EXTRA_PUSH), PushDetailed::class.java)
                when (mode) {
                    Mode.DUPLICATE -> initialPush.copy(id = 0, status = null)
                    Mode.EDIT -> initialPush.copy()
                    else -> throw WorkshopIllegalStatePushException(this)
                }
            }
        }
    }

    private val isEditable
        get() = push.isDraft()

    private val isSent
        get() = push.status == PushMessage.NotificationStatus.SENT

    /**
     * For example, a draft whose status is SENT is still read-only.
     */
    val isReadOnly
        get() = !isEditable || isSent

    /**
     * Trims before storing, so "  Hi " becomes "Hi", then refreshes the presenter's button states.
     */
    fun setMessageText(text: CharSequence) {
        push.message = text.toString().trim()
        notificationOption.updateButtonStates()
    }

    override fun hasBlockingChild(): Boolean {
        // The addressee option gets to consume back first, and the default check runs only if it
        // does not.
        if (addresseeOption.handleBack()) return true
        return super.hasBlockingChild()
    }

    override fun showPush(push: PushDetailed) {
        binding.messageInput.setText(push.message)
        options.forEach { it.showPush(push) }
    }

    /**
     * Tampilkan alasan kenapa push dikunci pada mode edit (banner),
     * atau kosongkan banner bila push masih bisa diedit.
     */
    private fun updateEditBlocker() {
        // A banner appears only in EDIT mode, and the sent reason wins over not-editable when both
        // hold.
        val resId = if (mode != Mode.EDIT) null else when {
            isSent -> R.string.push_edit_blocked_reason_sent
            !isEditable -> R.string.push_edit_blocked_reason_not_editable
            else -> null
        }
        // With no reason, an empty string goes to setTextOrGone.
        val text = resId?.let { binding.contextOf().getString(it) } ?: ""
        binding.editBlocker.setTextOrGone(text)
    }

    override fun createView(ctx: Context, group: ViewGroup?): View {
        // binding is lateinit and must be assigned here before bindRootView or showPush touch it.
        binding = DataBindingUtil.inflate(ctx.inflater, R.layout.component_push_workshop, group, false)
        binding.component = this
        updateEditBlocker()
        return binding.root
    }

    private fun refreshOptions() {
        options.forEach { it.showPush(push) }
        notificationOption.updateButtonStates()
    }

    /**
     * Simpan nilai opsi ke push lalu segarkan tampilan semua opsi.
     */
    private fun onOptionSaveClick(option: PushOptionBase) {
        // The value is saved into push before the refresh, so every option redraws from the
        // updated push.
        option.onPushSaved(push)
        refreshOptions()
    }

    override fun bindRootView() {
        super.bindRootView()
        addresseeOption.bind(binding.optionAddressee)
        dateOption.bind(binding.optionDate)
        channelOption.bindView(binding.optionChannel)
        notificationOption.bindButtons(binding)
        // Runs after all options are bound to their views, so they can display the push.
        showPush(push)
        notificationOption.updateButtonStates()
        cache3.topBar?.setTitleRes(R.string.push_notifications)
        // Pesan tidak bisa diubah bila push read-only.
        binding.messageInput.apply {
            isEnabled = !isReadOnly
            isClickable = !isReadOnly
        }
    }

    override fun toString(): String {
        // Unknown modes are labeled "undefined" here instead of throwing.
        return "workshop mode=" + when (mode) {
            Mode.CREATE -> "create"
            Mode.DUPLICATE -> "duplicate"
            Mode.EDIT -> "edit"
            else -> "undefined"
        }
    }
}
