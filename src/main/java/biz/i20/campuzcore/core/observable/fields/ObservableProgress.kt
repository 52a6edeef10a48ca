package biz.i20.campuzcore.core.observable.fields

import androidx.databinding.Observable
import androidx.databinding.ObservableInt

/**
 * A progress value for data binding that also tells plain listeners about each new value.
 */
class ObservableProgress(value: Int = 0) : ObservableInt(value) {

    fun interface Listener {
        fun onProgress(progress: Int)
    }

    fun addListener(listener: Listener) {
        addOnPropertyChangedCallback(object : Observable.OnPropertyChangedCallback() {
            override fun onPropertyChanged(sender: Observable?, propertyId: Int) {
                listener.onProgress(get())
            }
        })
    }
}
