package biz.i20.campuzcore.ui.binding.observable

import androidx.databinding.ObservableField

/**
 * A bindable field holding a value of any kind: a text, or a view state such as a visibility.
 */
open class BindableField(value: Any? = null) : ObservableField<Any>(value)
