/*
 * Mirrors every registered text watcher in a private list: adding records the watcher before
 * delegating, and removing drops its first matching entry, then always delegates to the platform.
 */
package biz.i20.campuzcore.base.util.widget

import android.content.Context
import android.text.TextWatcher
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatEditText

class RemovableListenersEditText : AppCompatEditText {

    private val textWatchers : MutableList<TextWatcher> = mutableListOf()

    constructor(ctx: Context, attrs: AttributeSet) : super(ctx, attrs)

    override fun addTextChangedListener(watcher: TextWatcher) {

        textWatchers.add(watcher)

        super.addTextChangedListener(watcher)
    }

    override fun removeTextChangedListener(watcher: TextWatcher) {

        // indexOf finds only the first equal entry, so a watcher added twice needs two removals to
        // leave the list.
        val index = textWatchers.indexOf(watcher)

        if(index >= 0)
            textWatchers.removeAt(index)

        super.removeTextChangedListener(watcher)
    }
}
