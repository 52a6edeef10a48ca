/*
 * Holds one nullable CharSequence that a TextItem reads and replaces.
 */
package biz.i20.campuzcore.ui.list.component.partials.text.item

class TextHolder(private var text: CharSequence?) {
    fun getText() = text

    fun setText(value: CharSequence?) {
        text = value
    }
}
