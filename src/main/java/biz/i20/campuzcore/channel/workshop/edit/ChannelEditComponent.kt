/*
 * Builds the title and description inputs and the avatar picker for the channel edit section. Each
 * text change publishes a command on this component's own modify stream, writing the trimmed text
 * into the model's title or description. Initial texts come from the primary constructor, or from
 * a ChannelModel through the secondary one. bind creates the field modules and attaches them to
 * the binding's wrappers.
 */
package biz.i20.campuzcore.channel.workshop.edit

import biz.i20.campuzcore.R.string as StringRes
import biz.i20.campuzcore.databinding.ChannelWorkshopEditBinding
import biz.i20.campuzcore.channel.modify.ChannelModifyBus
import biz.i20.campuzcore.channel.modify.ChannelModifyCommand
import biz.i20.campuzcore.channel.modify.ChannelModifyStream
import biz.i20.campuzcore.channel.modify.ChannelWorkshopHolder
import biz.i20.campuzcore.ng.engine.component.channel.workshop.model.ChannelModel
import biz.i20.campuzcore.component.BaseComponent
import biz.i20.campuzcore.ng.engine.component.module.ViewModule
import biz.i20.campuzcore.textinput.NoOpInputBinder
import biz.i20.campuzcore.input.layout.InputLayoutModule
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import io.reactivex.Observable

class ChannelEditComponent(val parent: ChannelWorkshopHolder, private val title: String?, private val description: String?)
    : BaseComponent(parent.componentObject, parent), ChannelModifyStream {

    /**
     * Reads title and description once at construction; later changes to that model are not shown
     * in the fields.
     */
    constructor(parent: ChannelWorkshopHolder, model: ChannelModel) : this(parent, model.title, model.description)

    private val commandSource = ChannelModifyBus()

    /**
     * The picker receives this component so it can reach parent.parent for the activity and for
     * tying its subscription.
     */
    private val avatarPicker = AvatarPickerComponent(this)

    override val modifyStream: Observable<ChannelModifyCommand>
        get() = commandSource.modifyStream


    private fun createTitleField(): ViewModule = InputLayoutModule(
            parentComponent = parent,
            initialText = title,
            hint = parent.getStringRes(StringRes.component_channel_workshop_title_hint),
            textChangeListener = { text ->
                dispatchCommand(object : ChannelModifyCommand {
                    override fun apply(model: ChannelModel) {
                        // Trimming turns "  News " into "News", and whitespace-only input into an
                        // empty title.
                        model.title = text.toString().trim()
                    }
                })
            },
            styler = object : NoOpInputBinder() {
                override fun bind(layout: TextInputLayout, input: TextInputEditText) {
                    super.bind(layout, input)
                    // Only the title is limited to one line; the description passes no styler and
                    // keeps the module's default.
                    input.maxLines = 1
                }
            }
    )

    private fun createDescriptionField(): ViewModule = InputLayoutModule(
            parentComponent = parent,
            initialText = description,
            hint = parent.getStringRes(StringRes.component_channel_workshop_description_hint),
            textChangeListener = { text ->
                dispatchCommand(object : ChannelModifyCommand {
                    override fun apply(model: ChannelModel) {
                        // Same trimming as the title: surrounding spaces and line breaks are
                        // dropped before the model sees the text.
                        model.description = text.toString().trim()
                    }
                })
            }
    )

    fun bind(v: ChannelWorkshopEditBinding) {
        // New modules are built on every bind, so binding twice attaches fresh fields with the
        // constructor's initial texts.
        val titleField = createTitleField()
        titleField.attachTo(v.titleWrapper)

        val descField = createDescriptionField()
        descField.attachTo(v.descriptionWrapper)

        avatarPicker.bind(v.avatar)

    }

    fun dispatchCommand(command: ChannelModifyCommand) {
        commandSource.publish(command)
    }

}
