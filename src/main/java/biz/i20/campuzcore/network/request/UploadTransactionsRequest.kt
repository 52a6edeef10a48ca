/*
 * Wraps access transactions under a "transactions" key for one upload.
 */
package biz.i20.campuzcore.network.request

import biz.i20.campuzcore.ng.engine.component.access.AccessTransaction
import com.google.gson.annotations.SerializedName

/**
 * Access checks made offline, sent in one batch.
 */
class UploadTransactionsRequest(@SerializedName("transactions") val transactions: List<AccessTransaction>) {
    companion object {
        /**
         * Only calls the constructor, which keeps the given list itself rather than a copy.
         */
        fun from(transactions: List<AccessTransaction>) = UploadTransactionsRequest(transactions)
    }
}
