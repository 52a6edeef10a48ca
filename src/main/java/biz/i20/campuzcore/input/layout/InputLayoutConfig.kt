/*
 * Optional starting text and length limit that seed an input store.
 */
package biz.i20.campuzcore.input.layout

data class InputLayoutConfig(
    val initialText: CharSequence? = null,
    val maxLength: Int? = null
)
