package biz.i20.campuzcore.framework.view.component.form.text.input

/**
 * The starting text of a text input and the most characters it takes.
 */
class TextInputConfig(val text: String?, val maxLength: Int)
