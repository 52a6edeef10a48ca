package biz.i20.campuzcore.ui.screen.component.section.speaker.assembly

import biz.i20.campuzcore.profile.edit.BindingAdapterItem

/**
 * Builds the rows of a speakers section: for each relation type a subtitle, then its contacts.
 */
interface SectionAssembler {

    fun hasItems(): Boolean

    fun items(): List<BindingAdapterItem<*>>
}
