package biz.i20.campuzcore.profile.edit

import androidx.databinding.ObservableField
import kotlin.reflect.KProperty

/**
 * A simple Observable that holds an input value.
 */
class ObservableObject<T>(value : T? = null) : ObservableField<T>(value){
    /**
     * Lets this observable act as a property delegate; reads go through get(), so bound views see
     * the same value.
     */
    operator fun getValue(thisRef: Any?, property: KProperty<*>): T? {
       return get()
    }

    // Delegates to this observable's own getValue/setValue operators
    var value by this

    operator fun setValue(thisRef: Any?, property: KProperty<*>, newValue: T?){
        set(newValue)
    }
}
