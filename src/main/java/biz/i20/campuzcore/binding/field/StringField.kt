package biz.i20.campuzcore.binding.field

import androidx.databinding.ObservableField

/**
 * A bindable text, empty until set.
 */
open class StringField(value: String = "") : ObservableField<String>(value) {

    /**
     * Never null: a field set to null reads as empty.
     */
    override fun get(): String = super.get() ?: ""
}
