package biz.i20.campuzcore.core.observable.fields

import androidx.databinding.ObservableField

/**
 * A text for data binding.
 */
class ObservableText(value: String? = null) : ObservableField<String>(value)
