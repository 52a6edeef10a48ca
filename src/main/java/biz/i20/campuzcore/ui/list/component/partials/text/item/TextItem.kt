/*
 * A single text entry that keeps its text in a TextHolder and pushes it into a TextViewHolder
 * whenever one is attached. Text set before a view exists is stored and shown later, when onBind
 * calls pushText. Views can be styled by a lambda, by a list of TextStylers, or by a
 * BaseTextStyler by default.
 */
package biz.i20.campuzcore.ui.list.component.partials.text.item

import android.content.Context
import android.view.ViewGroup
import android.widget.TextView
import biz.i20.campuzcore.ui.list.component.partials.text.styler.BaseTextStyler
import biz.i20.campuzcore.ui.list.component.partials.text.styler.TextStyler
import biz.i20.campuzcore.view.EventAdapter

class TextItem(text: CharSequence? = null) : EventAdapter<TextViewHolder>(TextViewHolder.Factory) {
    private val textHolder = TextHolder(text)

    /**
     * The JVM names differ because a property named text would otherwise compile to getText and
     * setText, which clash with the explicit methods below.
     */
    @get:JvmName("textValue") @set:JvmName("setTextValue")
    var text: CharSequence?
        get() = getText()
        set(value) = setText(value)

    private fun pushText() {
        // Does nothing without a holder; the stored text is still kept for onBind.
        getHolder()?.bindText(textHolder.getText())
    }

    fun getText() = textHolder.getText()

    fun hasText() = !textHolder.getText().isNullOrBlank()

    override fun onBind(v: TextViewHolder) {
        super.onBind(v)
        pushText()
    }

    override fun createView(ctx: Context, group: ViewGroup?): TextViewHolder {
        return this.createViewWithStylers(ctx, group, BaseTextStyler())
    }

    fun createStyledView(ctx: Context, group: ViewGroup?, styleText: (TextView) -> Unit): TextViewHolder {
        // The styler runs after the view is attached, so it can override the factory's default
        // look.
        return attachView(super.createView(ctx, group)).apply {
            styleText(this.getTextView())
        }
    }

    fun createViewWithStylers(ctx: Context, group: ViewGroup?, vararg stylers: TextStyler): TextViewHolder {
        return attachView(super.createView(ctx, group)).apply {
            this.applyStylers(*stylers)
        }
    }

    fun text(text: CharSequence?) = setText(text)

    fun setText(text: CharSequence?) {
        textHolder.setText(text)
        pushText()
    }
}
