/*
 * Base for lists loaded page by page from an API. A subclass supplies fetchPage. Each result goes
 * to a BehaviorSubject exposed as dataLoaded, so a late subscriber gets the latest result.
 * Successful page items are appended to items, and items.size is the offset for the next fetch.
 * Error responses become failed results, while errors raised by the Single go to
 * ErrorHandler.report.
 */
package biz.i20.campuzcore.util

import biz.i20.campuzcore.ui.result.ListResult
import biz.i20.campuzcore.component.BaseComponent
import biz.i20.campuzcore.network.response.ListResponse

import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.subjects.BehaviorSubject

import java.util.ArrayList

/**
 * Paging with api call
 */
abstract class PagedDataSource<Model>(private val component: BaseComponent, private val pageSize: Int = 10) {

    companion object {}

    /**
     * Replays the latest result to each new subscriber.
     */
    private val loadedSubject: BehaviorSubject<ListResult<ListResponse<Model>>> = BehaviorSubject.create()
    private val items: ArrayList<Model> = ArrayList()
    private var currentPage: Int = -1;
    private var fetchPending: Boolean = false

    /**
     * At construction this is always true. The first fetch is therefore held until dataLoaded
     * is first subscribed, after the subclass's own properties are initialised.
     */
    init {
        if(currentPage < 0) {
            fetchPending = true
        } else {
            loadedSubject.onNext(ListResult(ListResponse<Model>(data = items, count = -1)))
        }
    }

    private fun fetchNextPage() {
        // The offset is the number of items held so far: after one page of 10, this calls
        // fetchPage(10, 10). No scheduler is set here, so threading depends on the subclass's
        // Single.
        fetchPage(pageSize, items.size)
            .map(this::mapResponse)
            .subscribe(this::handleResult, this::handleError)
    }

    abstract fun fetchPage(pageSize: Int, offset: Int) : Single<ListResponse<Model>>

    private fun mapResponse(response: ListResponse<Model>): ListResult<ListResponse<Model>> {
        // An error response becomes a failed ListResult holding a RuntimeException with the error
        // message, and currentPage is left unchanged. On success, currentPage takes the response
        // count.
        return if (response.error == null) {
            currentPage = response.count
            ListResult(response)
        } else {
            ListResult(java.lang.RuntimeException(response.error?.message), response)
        }
    }

    private fun handleResult(result: ListResult<ListResponse<Model>>) {

        // The result is emitted before its items are appended. Only successful results add items.
        loadedSubject.onNext(result)
        if(result.isSuccess) {
            items.addAll(result.data!!.items)
        }
    }

    private fun handleError(e: Throwable?) {
        // Receives errors raised by the Single itself; error responses from the server arrive
        // through mapResponse instead.
        ErrorHandler.report(e)
    }



    val dataLoaded: Observable<ListResult<ListResponse<Model>>>
        get() = loadedSubject.hide().doOnSubscribe {
            if (fetchPending) {
                fetchPending = false
                fetchNextPage()
            }
        }
}
