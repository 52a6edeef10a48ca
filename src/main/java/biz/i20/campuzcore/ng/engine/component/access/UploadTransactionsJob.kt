/*
 * Uploads stored access transactions as a background job run by the android-job library. Each run
 * takes every transaction not yet SENT and marks it PENDING. It then sends them all in one
 * synchronous API call and marks each one SENT, or back to NOT_SENT, according to the errors in
 * the response.
 */
package biz.i20.campuzcore.ng.engine.component.access

import com.evernote.android.job.Job
import com.evernote.android.job.JobRequest

import timber.log.Timber

class UploadTransactionsJob(
    private val accessInteractor: AccessInteractor = AccessInteractor.FACTORY.create()
) : Job() {

    override fun onRunJob(params: Params): Result {
        // Both NOT_SENT and PENDING items are picked, so items left PENDING by an earlier failed
        // run are sent again.
        val notSentTransactions = accessInteractor.transactions
            .filter { it.status != AccessStatus.SENT }
        if (notSentTransactions.isEmpty()) return Result.SUCCESS
        // Mark them as pending
        accessInteractor.updateTransactionStatus(
            notSentTransactions,
            status = AccessStatus.PENDING
        )
        // Any exception, including a missing response body, leaves the whole batch PENDING and
        // reschedules the job.
        return try {
            val response = accessInteractor.api.sendTransactions(notSentTransactions)
                .execute().body()!!
            // Transactions reported in the response errors count as not uploaded
            val uploaded = notSentTransactions.filterNot { transaction ->
                response.errors?.any { it.uuid == transaction.uuid } == true
            }
            val nonUploaded = notSentTransactions - uploaded
            // Mark them as SENT
            accessInteractor.updateTransactionStatus(
                uploaded,
                status = AccessStatus.SENT
            )
            // For example, if three are sent and one uuid appears in the errors, two become SENT,
            // one becomes NOT_SENT, and the job asks to be rescheduled.
            return when {
                nonUploaded.isEmpty() -> Result.SUCCESS
                else -> {
                    accessInteractor.updateTransactionStatus(
                        nonUploaded,
                        status = AccessStatus.NOT_SENT
                    )
                    Result.RESCHEDULE
                }
            }
        } catch (e: Exception) {
            // Reschedule the task.
            Timber.e(e)
            return Result.RESCHEDULE
        }
    }

    companion object {
        /**
         * This only builds the request; the caller must still schedule it.
         */
        fun buildRequest(): JobRequest.Builder {
            return JobRequest.Builder("UploadTransactionsJob")
                .startNow()
        }
    }
}
