package biz.i20.campuzcore.ng.engine.component.access

/**
 * Starts the upload of the access transactions not sent yet: each trigger schedules an
 * UploadTransactionsJob that runs at once.
 */
class SyncCoordinator {

    val scheduler = Scheduler()

    class Scheduler {
        fun trigger() {
            UploadTransactionsJob.buildRequest().build().schedule()
        }
    }

    companion object {
        val instance = SyncCoordinator()
    }
}
