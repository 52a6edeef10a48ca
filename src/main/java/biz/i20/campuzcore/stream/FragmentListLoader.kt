/*
 * Loads the children of one parent in pages of LIMIT: fetchChildren requests the page at the
 * current offset on the io scheduler and pushes the response into a replay subject, and
 * newFragments maps each response to a ListResult on the computation scheduler. The offset grows
 * only when a successful response is mapped, so the next page starts at the right place only after
 * the previous result has passed through newFragments.
 */
package biz.i20.campuzcore.stream

import biz.i20.campuzcore.model.content.Synopsis
import biz.i20.campuzcore.network.ProtobrainApiManager
import biz.i20.campuzcore.network.response.ListResponse
import app.subscription.Trackable
import app.subscription.Trackable.Defaults.addDisposable
import biz.i20.campuzcore.ui.result.ListResult
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.ReplaySubject

internal class FragmentListLoader(private val component: Trackable, private val parentId: Int) {
    
    /**
     * Replays every response, so any that arrive before newFragments is first subscribed are still
     * mapped.
     */
    private val fragmentSubject = ReplaySubject.create<ListResponse<Synopsis>>()
    
    private var offset: Int = 0
    
    val newFragments: Observable<ListResult<List<Synopsis>>> by lazy {
        fragmentSubject.observeOn(Schedulers.computation()).map(::buildResult).publish().autoConnect()
    }
    
    private fun buildResult(r: ListResponse<Synopsis>): ListResult<List<Synopsis>> {
        val error = r.error
        return if (error != null) {
            ListResult(RuntimeException(error.message), r)
        } else {
            val synopses = r.data
            offset += synopses.size
            ListResult(synopses)
        }
    }
    
    
    fun fetchChildren() {
        val disposable = ProtobrainApiManager.current().getChildren(parentId, LIMIT, offset)
                .subscribeOn(Schedulers.io())
                .subscribe(fragmentSubject::onNext, fragmentSubject::onError)
        component.addDisposable(disposable)
    }
    
    companion object {
        
        private const val LIMIT = 20
    }
}
