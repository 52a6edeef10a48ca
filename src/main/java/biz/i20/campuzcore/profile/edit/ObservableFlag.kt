/*
 * A BooleanField with a value property and delegate operators, so a Boolean var can be declared
 * "by" a flag and reads and writes go through it.
 */
package biz.i20.campuzcore.profile.edit

import biz.i20.campuzcore.observable.BooleanField
import kotlin.reflect.KProperty

class ObservableFlag(value: Boolean = false) : BooleanField(value) {
  var value: Boolean
    get() = get()
    set(value) {
      set(value)
    }

  // Lets the flag back delegated Boolean properties.
  operator fun getValue(thisRef: Any?, property: KProperty<*>): Boolean {
    return get()
  }

  operator fun setValue(thisRef: Any?, property: KProperty<*>, value: Boolean) {
    set(value)
  }
}
