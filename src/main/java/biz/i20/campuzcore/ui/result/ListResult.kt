package biz.i20.campuzcore.ui.result

import biz.i20.data.network.response.Response

/**
 * A loaded page of a list, or the error that kept it from loading.
 */
class ListResult<T>(private val value: T?) {

    var throwable: Throwable? = null
        private set

    var response: Response? = null
        private set

    constructor(throwable: Throwable?, response: Response?) : this(null) {
        this.throwable = throwable
        this.response = response
    }

    /**
     * The page; only read it when [isOk].
     */
    val data: T get() = value!!

    val isOk: Boolean get() = value != null && throwable == null && response?.isSuccessful != false

    /** The same as [isOk], under the name the paged sources use. */
    val isSuccess: Boolean get() = isOk
}
