package biz.i20.campuzcore.observable

/**
 * The data-binding observable field, which the binding classes observe.
 */
typealias ObservableField<T> = androidx.databinding.ObservableField<T>

/** `field *= value` sets the field's value. */
operator fun <T> androidx.databinding.ObservableField<T>.timesAssign(value: T) = set(value)
