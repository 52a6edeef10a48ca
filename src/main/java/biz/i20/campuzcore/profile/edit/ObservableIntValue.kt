/*
 * Lets an ObservableInt back a Kotlin delegated property, so reading or assigning it calls get or
 * set and notifies binding observers.
 */
package biz.i20.campuzcore.profile.edit

import androidx.databinding.ObservableInt
import kotlin.reflect.KProperty

class ObservableIntValue(value: Int = 0) : ObservableInt(value) {

    operator fun getValue(thisRef: Any?, property: KProperty<*>): Int {
        return get();
    }

    // Delegates to this observable's own getValue operator
    val value by this

    operator fun setValue(thisRef: Any?, property: KProperty<*>, i: Int) {
          set(i)
    }

}
