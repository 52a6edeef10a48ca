/*
 * This is a push-workshop option that attaches a channel and a channel message to a push. bindView
 * must run before showPush, because binding is lateinit. The first showPush call loads state from
 * the push: it resolves the channel, in CREATE mode falling back to the settings default, then
 * sets the checkbox and visibility and locks the views when the parent is read-only. Later calls
 * only refresh the summary text. User edits come through onToggleChecked, setMessage and the
 * channel picker, and each one calls onOptionSave. onPushSaved writes the text and channel id back
 * to the push.
 */
package biz.i20.campuzcore.ng.engine.component.pushworkshop.channeloption

import app.subscription.addTo
import app.view.setVisibleOrGone
import app.access.EntityRepository
import biz.i20.campuzcore.R
import biz.i20.campuzcore.action.ActionFactory
import biz.i20.campuzcore.channelpicker.ChannelPickerComponent
import biz.i20.campuzcore.push.dto.PushDetailed
import biz.i20.campuzcore.settings.SettingsManager
import biz.i20.campuzcore.databinding.ChannelOptionBinding
import biz.i20.campuzcore.ng.engine.component.pushworkshop.PushSummaryFormatter
import biz.i20.campuzcore.ng.engine.component.pushworkshop.PushWorkshopComponent
import biz.i20.campuzcore.ng.engine.component.pushworkshop.option.PushOptionBase
import biz.i20.campuzcore.stream.showInComponent
import biz.i20.data.database.entity.EntityNode
import biz.i20.data.database.channel.model.Channel
import io.reactivex.android.schedulers.AndroidSchedulers
import timber.log.Timber

class ChannelOption(
    parent: PushWorkshopComponent,
    onOptionSave: (PushOptionBase) -> Unit
) :
    PushOptionBase(parent, onOptionSave) {

    val iconRes: Int = R.drawable.ic_push_workshop_option_date

    val titleRes: Int = R.string.channel_option_title

    /**
     * This makes the state loading in showPush happen only once, so later redraws don't overwrite
     * what the user has edited.
     */
    private var firstLoad = true

    private val entityRepo = EntityRepository

    private val settings = SettingsManager.get()

    private lateinit var binding: ChannelOptionBinding

    private var channelChecked = false
    private var messageText = ""
    /**
     * pendingMessage keeps the last typed text while messageText may be blanked. Unchecking and
     * then rechecking restores the text from pendingMessage.
     */
    private var pendingMessage = ""
    private var curChannelEntity: Channel? = null
    /**
     * This holds the last loaded or picked channel, so onToggleChecked can restore it after the
     * box has been unchecked.
     */
    private var originalSelection: Channel? = null

    fun bindView(binding: ChannelOptionBinding) {
        this.binding = binding
        binding.opt = this
        binding.optionBody.root.setOnClickListener {
            pickChannel()
        }
        binding.optionBody.optionTitle.setText(R.string.channel_option_title)
    }

    override fun showPush(push: PushDetailed) {
        if (firstLoad) {
            firstLoad = false
            // Only ids above 0 count as a set channel. onPushSaved writes -1 when there is
            // none.
            channelChecked = push.postChannelId > 0
            curChannelEntity = resolveChannelEntity(push)?.let { Channel(it) }
            originalSelection = curChannelEntity
            // A resolved channel forces the box on even if the id was 0 or less, because in Mode.CREATE
            // the default channel may have been filled in.
            if (curChannelEntity != null) {
                channelChecked = true
                binding.channelCheck.isChecked = true
            }
            setBodyVisible()
            binding.channelMessage.setText(push.postChannelText)
            if (parent.isReadOnly) {
                binding.channelCheck.isClickable = false
                binding.channelCheck.isEnabled = false

                binding.channelMessageLayout.isEnabled = false
                binding.channelMessageLayout.isClickable = false

                binding.channelMessage.isEnabled = false
                binding.channelMessage.isClickable = false

                // With no channel there is nothing to open in read-only mode, so the row is
                // disabled too.
                if (curChannelEntity == null) {
                    binding.optionBody.root.isClickable = false
                    binding.optionBody.root.isEnabled = false
                }
            }
        }
        // This runs on every call, including the first, so the summary follows any change to
        // curChannelEntity.
        binding.optionBody.optionValue.text = PushSummaryFormatter.describeSender(parent.activity, curChannelEntity)
    }

    private fun resolveChannelEntity(push: PushDetailed): EntityNode? {
        return when (parent.mode) {
            // in Mode.CREATE an unknown channel falls back to the default one from the settings
            PushWorkshopComponent.Mode.CREATE -> {
                // For example, if postChannelId is 0 and no entity is found, the default id, say
                // 7, is looked up and also written into push.postChannelId. If settings has no
                // default, 0 is written and looked up.
                entityRepo.findEntity(ACTION_CHANNEL, push.postChannelId)
                    ?: entityRepo.findEntity(ACTION_CHANNEL, (settings.defaultChannelId() ?: 0).also {
                        push.postChannelId = it
                    })
            }
            else -> {
                entityRepo.findEntity(ACTION_CHANNEL, push.postChannelId)
            }
        }
    }

    override fun onPushSaved(push: PushDetailed) {
        push.postChannelText = if (channelChecked) {
            messageText
        } else {
            ""
        }
        // -1 marks "no channel", which showPush reads back as unchecked through its "> 0" test. An
        // unchecked box has already nulled curChannelEntity in onToggleChecked.
        push.postChannelId = curChannelEntity?.id ?: -1
    }

    private fun onChannelPick(entity: EntityNode) {
        curChannelEntity = Channel(entity)
        originalSelection = curChannelEntity
        onOptionSave(this)
    }

    /**
     * In read-only mode this opens the current channel's action instead of the picker. In edit
     * mode it opens the picker with the current channel preselected, handles the result on the
     * main thread, logs errors, and ties the subscription to the parent.
     */
    private fun pickChannel() {
        if (parent.isReadOnly) {
            curChannelEntity?.let {
                val action = ActionFactory.channelAction(it.entity)
                action.showInComponent(parent)
            }
        } else {
            parent.pickEntity(
                ChannelPickerComponent.open(),
                curChannelEntity?.entity
            )
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    onChannelPick(it)
                }, Timber::e)
                .addTo(parent)
        }
    }

    private fun setBodyVisible() {
        binding.optionBody.root.setVisibleOrGone(channelChecked)
        binding.channelMessageLayout.setVisibleOrGone(channelChecked)
    }

    fun onToggleChecked() {
        channelChecked = binding.channelCheck.isChecked
        // For example, after channel A is picked, unchecking sets the channel to null and the
        // message to "". Rechecking brings back A and the pending text.
        curChannelEntity = if (channelChecked) {
            originalSelection
        } else {
            null
        }
        messageText = if (channelChecked) {
            pendingMessage
        } else {
            ""
        }
        setBodyVisible()
        onOptionSave(this)
    }

    fun setMessage(title: CharSequence) {
        // The text is trimmed before it is stored, so "  hi " is saved as "hi".
        this.pendingMessage = title.toString().trim()
        this.messageText = this.pendingMessage
        onOptionSave(this)
    }


    companion object {
        private const val ACTION_CHANNEL = "channel"
    }

}
