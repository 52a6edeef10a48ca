/*
 * Keeps the current text, seeded from the config, across view rebinds.
 */
package biz.i20.campuzcore.input.layout

class InputLayoutStore(
    val config: InputLayoutConfig?
) {

    /**
     * Current text value
     */
    var text: CharSequence? = config?.initialText

}
