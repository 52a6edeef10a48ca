/*
 * Holds the state and wiring shared by the channel create and update screens. The Factory builds
 * the edit, settings and access sections around one model and picks the create or update subclass.
 * bind then attaches each section and the admin buttons to the layout. onButtonClick starts
 * collecting every section's change stream into currentModel and re-checks after each change
 * whether the positive action is allowed. bind must run before onButtonClick, because refreshing
 * the buttons touches a button view that only bind sets.
 */
package biz.i20.campuzcore.channel.modify.widget

import android.view.View
import app.subscription.addTo
import biz.i20.campuzcore.R.id as ViewIds
import biz.i20.campuzcore.databinding.ChannelModifyBinding
import biz.i20.campuzcore.channel.modify.ChannelModifyStream
import biz.i20.campuzcore.channel.modify.ChannelWorkshopHolder
import biz.i20.campuzcore.channel.workshop.mode.buttons.ManagementButtons
import biz.i20.campuzcore.ng.engine.component.channel.workshop.model.ChannelModel
import biz.i20.campuzcore.channel.workshop.access.AccessPickerComponent
import biz.i20.campuzcore.channel.workshop.archive.ArchiveToggleComponent
import biz.i20.campuzcore.channel.workshop.edit.ChannelEditComponent
import biz.i20.campuzcore.workshop.channel.ChannelSettingsPresenter
import com.google.android.material.button.MaterialButton
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import timber.log.Timber

abstract class ChannelMode(
    val parent: ChannelWorkshopHolder,
    initialModel: ChannelModel,
    private val primarySection: ChannelEditComponent,
    private val secondarySection: ChannelSettingsPresenter,
    private val accesses: AccessPickerComponent,
) {

    /**
     * The mode's own copy of the starting model. Section edits arriving through the change streams
     * are applied to it, and the action buttons read it when building their requests.
     */
    var currentModel: ChannelModel = initialModel.copy()
        private set

    /**
     * This getter builds a new list on each read, so a subclass can append extra sections by
     * overriding it.
     */
    protected open val sections: List<ChannelModifyStream>
        get() = listOf(primarySection, secondarySection, accesses)

    /**
     * This is lazy so the abstract factory method runs after subclass construction.
     * UpdateChannelButton reads editableModel, which is not yet initialized while this base
     * constructor runs.
     */
    private val adminButtons by lazy { createAdminButtons() }

    open fun bind(binding: ChannelModifyBinding) {
        primarySection.bind(binding.primarySection)
        secondarySection.bind(binding.secondarySection)
        accesses.bind(binding.accessesSection)
        adminButtons.bind(
            binding.buttons.findViewById<MaterialButton>(ViewIds.negative_button),
            binding.buttons.findViewById<MaterialButton>(ViewIds.positive_button)
        )
    }

    abstract fun createAdminButtons(): ManagementButtons

    @Suppress("UNUSED_PARAMETER")
    open fun onButtonClick(v: View) {
        adminButtons.refresh()

        // every section's changes are applied to the current model, then the action button is re-evaluated
        Observable.merge(sections.map { it.modifyStream })
            .doOnNext { it.apply(currentModel) }
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext {
                adminButtons.refresh()
            }
            .subscribe({ }, { Timber.e(it) })
            .addTo(parent)

    }

    companion object Factory {

        // an existing channel opens in update mode, otherwise a new one is created
        fun create(parent: ChannelWorkshopHolder): ChannelMode {
            val channelId = parent.componentObject.entity?.id
            val existingChannel = ChannelModel.findById(channelId)
            // Example: a holder with no entity gives a null id, so no existing channel is found,
            // the model starts empty and the factory returns ChannelCreateMode.
            val currentModel = existingChannel?.copy() ?: ChannelModel.empty()

            val primarySection = ChannelEditComponent(parent, currentModel)
            val secondarySection = ChannelSettingsPresenter(parent, currentModel)
            val accessSection = AccessPickerComponent(
                parent = parent,
                initialAccesses = currentModel.accesses,
            )

            return if (existingChannel == null) ChannelCreateMode(
                parent = parent,
                currentModel = currentModel,
                primarySection = primarySection,
                secondarySection = secondarySection,
                accesses = accessSection,
            )
            else {

                val archiveSection = ArchiveToggleComponent(
                    parent = parent,
                    archived = currentModel.archived,
                )

                ChannelUpdateMode(
                    parent = parent,
                    initialModel = currentModel,
                    primarySection = primarySection,
                    secondarySection = secondarySection,
                    accesses = accessSection,
                    archiveSection = archiveSection,
                )
            }
        }
    }

}
