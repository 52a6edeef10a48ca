/*
 * Adapts InputLayoutView to an event adapter, keeping text in an InputLayoutStore so it persists
 * when no view is bound. User edits go from the view through onTextChanged into the store and then
 * to textListener; programmatic setText writes the store and re-renders through pushState.
 */
package biz.i20.campuzcore.input.layout

import biz.i20.campuzcore.view.EventAdapter

class InputLayoutViewModel private constructor(
    private val store: InputLayoutStore
) : EventAdapter<InputLayoutView>(InputLayoutView.Factory) {

    /**
     * Input text value
     */
    val text: CharSequence?
        get() = store.text

    /**
     * Callback to be invoked when input (user-made) text changes.
     */
    var textListener: (CharSequence?) -> Unit = {}

    override fun bind(view: InputLayoutView) {
        super.bind(view)
        // The listener is set before pushState, so the setText inside bindModule routes back
        // through onTextChanged and textListener fires on every bind.
        view.textListener = this::onTextChanged

        pushState()
    }

    /**
     * Programmatically update text
     */
    fun setText(text: CharSequence?) {
        store.text = text
        pushState()
    }

    /**
     * Triggered when user makes a change in input text
     */
    private fun onTextChanged(text: CharSequence?) {
        store.text = text
        textListener(text)
    }

    private fun pushState() {
        // With no bound view this is a no-op; the store still holds the text.
        getView()?.bindModule(
            InputLayoutModuleState(
                text = store.text,
                maxSymbols = store.config?.maxLength
            )
        )
    }


    companion object Factory {

        fun create(
            config: InputLayoutConfig? = null
        ): InputLayoutViewModel {
            return InputLayoutViewModel(
                store = InputLayoutStore(
                    config = config
                )
            )
        }
    }
}
