/*
 * Snapshot of text and counter limit that InputLayoutView.bindModule renders.
 */
package biz.i20.campuzcore.input.layout

data class InputLayoutModuleState(
    val text: CharSequence?,
    val maxSymbols: Int?
)
