/*
 * Immutable id and label of one button; its data-class equality decides ButtonItem equality.
 */
package biz.i20.campuzcore.ng.engine.component.access.buttons

data class ButtonVm(
    val id: String,
    val text: String
)
