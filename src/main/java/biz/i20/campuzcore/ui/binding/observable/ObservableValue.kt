package biz.i20.campuzcore.ui.binding.observable

import androidx.databinding.ObservableField

/**
 * A bindable value, null until set.
 */
open class ObservableValue<T> : ObservableField<T>()
