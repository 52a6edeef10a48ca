// The phone's JobScheduler keeps the work items an app enqueues (JobScheduler.enqueue, as JobIntentService does) and
// hands them to the job's service through JobParameters.dequeueWork; Robolectric's JobScheduler drops them. These
// shadows (robolectric.properties `shadows=`) keep them, and AppHost starts the job's service for them.
package standin.start

import android.app.JobSchedulerImpl
import android.app.job.JobInfo
import android.app.job.JobParameters
import android.app.job.JobWorkItem
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadows.ShadowJobScheduler

@Implements(value = JobSchedulerImpl::class, isInAndroidSdk = false)
class JobWorkScheduler : ShadowJobScheduler.ShadowJobSchedulerImpl() {

    @Implementation
    override fun enqueue(job: JobInfo, work: JobWorkItem): Int = synchronized(lock) {
        jobs[job.id] = job
        waiting.getOrPut(job.id) { mutableListOf() }.add(work)
        super.enqueue(job, work)
    }

    companion object {
        private val lock = Any()
        private val jobs = mutableMapOf<Int, JobInfo>()
        private val waiting = mutableMapOf<Int, MutableList<JobWorkItem>>()
        private val running = mutableSetOf<Int>()

        /** The jobs that have work waiting and no run of their service going: they are marked running. */
        fun due(): List<JobInfo> = synchronized(lock) {
            waiting.filter { (id, items) -> items.isNotEmpty() && running.add(id) }.keys.map { jobs.getValue(it) }
        }

        /** The job's next work item; none ends its run, as the system then stops the job. */
        fun next(id: Int): JobWorkItem? = synchronized(lock) {
            waiting[id]?.removeFirstOrNull() ?: null.also { running.remove(id) }
        }
    }
}

@Implements(JobParameters::class)
class JobWorkParameters {
    @RealObject lateinit var params: JobParameters

    @Implementation
    fun dequeueWork(): JobWorkItem? = JobWorkScheduler.next(params.jobId)

    @Implementation
    fun completeWork(item: JobWorkItem) {
    }
}
