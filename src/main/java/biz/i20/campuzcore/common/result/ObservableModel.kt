package biz.i20.campuzcore.common.result

/**
 * One result published on a stream: the loaded data, or the error that stopped the load together
 * with whatever data came with it.
 */
class ObservableModel<T>(
    val error: Throwable?,
    val data: T?,
) {
    constructor(data: T) : this(null, data)

    val isSuccess: Boolean
        get() = error == null
}
