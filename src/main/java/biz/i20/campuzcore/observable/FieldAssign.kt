package biz.i20.campuzcore.observable

/** `field *= value` sets the field's value. */
operator fun <T> androidx.databinding.ObservableField<T>.timesAssign(value: T) = set(value)
