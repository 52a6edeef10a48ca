/*
 * Turns a Task into a Single through fromTask; the task is one already started, reused by every
 * subscriber.
 */
package biz.i20.campuzcore.ng.engine.component.auth.ng.phone

import com.google.android.gms.tasks.Task
import io.reactivex.Single

fun <T> Task<T>.toSingle(): Single<T> = RxFirebaseAuth.fromTask { this }
