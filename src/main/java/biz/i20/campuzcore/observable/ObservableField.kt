package biz.i20.campuzcore.observable

/**
 * The data-binding observable field, which the binding classes observe.
 */
typealias ObservableField<T> = androidx.databinding.ObservableField<T>
