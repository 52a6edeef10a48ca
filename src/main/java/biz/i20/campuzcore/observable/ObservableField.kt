package biz.i20.campuzcore.observable

import androidx.databinding.Observable

/**
 * The data-binding observable field, which the binding classes observe, whose changes can also be
 * listened to with a plain function.
 */
typealias ObservableField<T> = androidx.databinding.ObservableField<T>

/** `field *= value` sets the field's value. */
operator fun <T> androidx.databinding.ObservableField<T>.timesAssign(value: T) = set(value)

/**
 * Calls [listener] with the new value on each change; the field's type says whether it may be
 * null.
 */
fun <T> androidx.databinding.ObservableField<T>.addListener(listener: (T) -> Unit) {
    addOnPropertyChangedCallback(object : Observable.OnPropertyChangedCallback() {
        @Suppress("UNCHECKED_CAST")
        override fun onPropertyChanged(sender: Observable?, propertyId: Int) = listener(get() as T)
    })
}
