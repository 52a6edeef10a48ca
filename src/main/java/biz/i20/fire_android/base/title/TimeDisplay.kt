package biz.i20.fire_android.base.title

import androidx.databinding.ObservableField

/**
 * Observable text shown by a bound view (a title, a date, a counter); a change rebinds the view.
 */
open class TimeDisplay @JvmOverloads constructor(initial: String? = null) : ObservableField<String>(initial) {

    fun getText(): String? = get()

    fun setText(text: String?) = set(text)

    fun setTitle(title: String?) = set(title)
}
