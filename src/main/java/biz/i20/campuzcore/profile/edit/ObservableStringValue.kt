package biz.i20.campuzcore.profile.edit

import biz.i20.campuzcore.ui.data.observable.ObservableString
import androidx.databinding.Observable
import kotlin.reflect.KProperty

/**
 * Defaults to an empty string; setValue accepts null and passes it straight to set().
 */
class ObservableStringValue(value: String? = "") : ObservableString(value) {

    operator fun getValue(thisRef: Any?, property: KProperty<*>): String {
        return get();
    }

    // Delegates to this observable's own getValue/setValue operators
    var value by this

    operator fun setValue(thisRef: Any?, property: KProperty<*>, i: String?) {
        set(i)
    }

    /**
     * Calls [listener] with the new value on each change.
     */
    fun observe(listener: (String) -> Unit) {
        addOnPropertyChangedCallback(object : Observable.OnPropertyChangedCallback() {
            override fun onPropertyChanged(sender: Observable?, propertyId: Int) = listener(get())
        })
    }
}
