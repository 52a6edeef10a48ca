/*
 * Lets the job library create upload transaction jobs by tag.
 */
package biz.i20.campuzcore.stream

import biz.i20.campuzcore.ng.engine.component.access.UploadTransactionsJob
import com.evernote.android.job.Job
import com.evernote.android.job.JobCreator

class UploadJobCreator : JobCreator {
    override fun create(tag: String): Job? {
        // Any other tag returns null.
        return if (tag == "UploadTransactionsJob") UploadTransactionsJob() else null
    }
}
