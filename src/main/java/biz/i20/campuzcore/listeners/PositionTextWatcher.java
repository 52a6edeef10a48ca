/*
 * Forwards data binding's OnTextChanged events to a TextChangeCallback, prefixed with a position
 * fixed at construction, so a single callback can tell which indexed field changed. start, before
 * and count pass through unchanged from the text-change event.
 */
package biz.i20.campuzcore.listeners;

import androidx.databinding.adapters.TextViewBindingAdapter;

public final class PositionTextWatcher implements TextViewBindingAdapter.OnTextChanged {
    public interface TextChangeCallback {
        public void onPositionTextChanged(int position, CharSequence chars, int start, int before, int count);
    }

    final TextChangeCallback callback;
    final int position;

    public PositionTextWatcher(TextChangeCallback callback, int position) {
        this.callback = callback;
        this.position = position;
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        callback.onPositionTextChanged(position, charSequence, start, before, count);
    }
}
