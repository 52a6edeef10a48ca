package biz.i20.campuzcore.observable

import androidx.databinding.Observable
import androidx.databinding.ObservableBoolean

/**
 * A bindable boolean whose changes can also be listened to with a plain function.
 */
open class BooleanField(value: Boolean = false) : ObservableBoolean(value) {

    /** `field *= value` sets the value. */
    operator fun timesAssign(value: Boolean) = set(value)

    /**
     * Calls [listener] with the new value on each change.
     */
    fun addListener(listener: (Boolean) -> Unit) {
        addOnPropertyChangedCallback(object : Observable.OnPropertyChangedCallback() {
            override fun onPropertyChanged(sender: Observable?, propertyId: Int) = listener(get())
        })
    }
}
