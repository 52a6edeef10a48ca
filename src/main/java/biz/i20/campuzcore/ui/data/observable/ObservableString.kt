package biz.i20.campuzcore.ui.data.observable

import androidx.databinding.BaseObservable

/**
 * A bindable text value; reads as empty while unset or set to null.
 */
open class ObservableString(private var value: String? = "") : BaseObservable() {

    fun get(): String = value ?: ""

    /**
     * Bound views are told only when the value really changes.
     */
    fun set(value: String?) {
        if (this.value != value) {
            this.value = value
            notifyChange()
        }
    }
}
