/*
 * Holds one process-wide progress stream: emitProgress reaches current subscribers only, and
 * onProgressChanged exposes it read-only.
 */
package biz.i20.campuzcore.ui.activity

import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

object LaunchScreenProgressWatcher {
    private val progressWatcher: PublishSubject<Float> = PublishSubject.create()

    fun onProgressChanged(): Observable<Float> = progressWatcher.hide()

    fun emitProgress(f: Float) = progressWatcher.onNext(f)
}
