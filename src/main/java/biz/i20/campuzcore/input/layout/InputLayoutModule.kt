/*
 * Drives one Material text field as a component: createView inflates an InputLayoutView, routes
 * its text watcher to onTextChanged and stores the holder, then onBind applies styling, hint, text
 * and enabled state. The text field holds the model and outlives the view. createView must run
 * before onBind, which dereferences the stored view.
 */
package biz.i20.campuzcore.input.layout

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import biz.i20.campuzcore.component.BaseObjectComponent
import biz.i20.campuzcore.partials.BaseComponent
import biz.i20.campuzcore.textinput.InputBinder
import biz.i20.campuzcore.textinput.NoOpInputBinder

class InputLayoutModule(
    parentComponent: BaseObjectComponent,
    initialText: CharSequence? = null,
    private val hint: CharSequence? = null,
    private val enabled: Boolean = true,
    private val maxLength: Int? = null,
    private val textChangeListener: (CharSequence) -> Unit = {},
    private val styler: InputBinder = NoOpInputBinder(),
    private val multiline: Boolean = true
) : BaseComponent(parentComponent) {

    /**
     * Model
     */
    private var text: CharSequence? = initialText

    /**
     * View
     */
    private var view: InputLayoutView? = null

    override fun createView(
        ctx: Context,
        inflater: LayoutInflater,
        group: ViewGroup?
    ): View {
        val view = InputLayoutView.create(ctx, group)
        view.textListener = this::onTextChanged

        this.view = view
        setRoot(view.itemView)

        // A null maxLength leaves the counter off; the counter only displays the count, and
        // nothing here limits input.
        maxLength?.let {
            view.layout.counterMaxLength = it
            view.layout.isCounterEnabled = true
        }

        return root
    }

    override fun onBind(root: View) {
        super.onBind(root)

        val holder = this.view!!

        styler.bind(holder.layout, holder.input)

        holder.layout.hint = hint
        // The watcher is already attached, so this also runs onTextChanged and textChangeListener
        // hears the stored text on each bind.
        holder.input.setText(text)
        holder.layout.isEnabled = enabled
        holder.input.isEnabled = enabled
        // A single-line field keeps its text on one line.
        if (!multiline) holder.input.maxLines = 1

    }

    /**
     * Clears input focus
     */
    fun clearFocus() {
        view?.input?.clearFocus()
        view?.layout?.clearFocus()
    }

    /**
     * Clears input text
     */
    fun clearText() {
        // With a view present, the watcher then fires and text becomes the field's empty content
        // rather than null.
        text = null
        view?.input?.setText(null)
    }

    fun getText(): CharSequence? {
        return text
    }

    fun onTextChanged(value: CharSequence?) {
        text = value
        textChangeListener(value ?: "")
    }

    /**
     * Set an error for this input
     */
    fun setError(value: String?) {
        this.view?.layout?.error = value
    }
}
