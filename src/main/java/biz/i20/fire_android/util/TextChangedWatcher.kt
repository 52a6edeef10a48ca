package biz.i20.fire_android.util

import android.text.Editable
import android.text.TextWatcher

/**
 * Hands the whole new text to the callback after each change.
 */
class TextChangedWatcher(private val onChanged: (String) -> Unit) : TextWatcher {

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable?) {
        onChanged(s?.toString() ?: "")
    }
}
