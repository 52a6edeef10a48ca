/*
 * Adapts Play services Tasks to RxJava Singles. fromTask gets a Task from its factory on each
 * subscription and emits the task's result or exception. signInWithCredential wraps Firebase
 * sign-in this way.
 */
package biz.i20.campuzcore.ng.engine.component.auth.ng.phone

import com.google.android.gms.tasks.Task
import com.google.firebase.auth.AuthResult
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.PhoneAuthCredential
import io.reactivex.Single
import org.reactivestreams.Subscriber
import org.reactivestreams.Subscription

class RxFirebaseAuth(
    private val firebaseAuth: FirebaseAuth
) {

    fun signInWithCredential(credential: PhoneAuthCredential): Single<AuthResult> {
        return firebaseAuth.signInWithCredential(credential)
            .toSingle()
    }

    companion object {
        fun <T> fromTask(taskFactory: () -> Task<T>): Single<T> {
            return Single.fromPublisher<T> { emitter ->
                emitter.onSubscribe(object : Subscription {
                    // Requests and cancellation are ignored, so the task runs and its listener
                    // fires even after disposal.
                    override fun request(n: Long) {}
                    override fun cancel() {}
                })
                // Called once per subscriber; with toSingle the factory returns the same task each
                // time.
                taskFactory.invoke()
                    .addOnCompleteListener { emitter.emitTaskResult(it) }
            }
        }

        private fun <T> Subscriber<in T>.emitTaskResult(it: Task<T>) {
            // A successful task emits its result and then completes; a failed one emits only its
            // exception.
            if (it.isSuccessful) {
                onNext(it.result)
                onComplete()
            } else {
                onError(it.exception)
            }
        }
    }
}
