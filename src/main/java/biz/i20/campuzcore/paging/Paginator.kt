/*
 * Drives a paged list screen as a state machine. start and cancel go to the current state object,
 * which updates the view callbacks and asks the loader for a page. The loader subscribes to the
 * Single from requestFactory and sends the result back through paginator.state.onData or onError.
 * Whichever state is current at that moment decides what happens. All states share the state,
 * items and disposable fields.
 */
package biz.i20.campuzcore.paging

import io.reactivex.Single
import io.reactivex.disposables.Disposable
import timber.log.Timber

internal open class Paginator<T> private constructor(
    private val loader: PageLoader<T>,
    private val viewController: PaginatorView<T>
) {

    /**
     * Wraps requestFactory, which receives the page number, in a RequestLoader.
     */
    companion object Factory {
        fun <T> create(
            requestFactory: (Int) -> Single<List<T>>,
            viewController: PaginatorView<T>
        ): Paginator<T> {
            return Paginator(RequestLoader(requestFactory), viewController)
        }
    }

    /**
     * The hide calls rely on the default arguments, for example showData(false) or
     * showEmptyError(false).
     */
    interface PaginatorView<T> {
        fun showData(show: Boolean, data: List<T> = arrayListOf())
        fun showLoading(show: Boolean)
        fun showLoadMore(show: Boolean)
        fun showEmpty(show: Boolean)
        fun showEmptyError(show: Boolean, error: Throwable? = null)
    }

    /**
     * RequestLoader.load sets this field, and cancel from any state except ReleasedState disposes
     * it.
     */
    private var disposable: Disposable? = null

    private var state: PaginatorState<T> = IdleState()
    private val items = arrayListOf<T>()

    private var page = 0
    /**
     * Every load call in this class passes this page number.
     */
    private val firstPage = 1

    init {
        // PageLoader.paginator is lateinit, so it is set here, before any start can call load.
        loader.paginator = this
    }

    fun start() {
        state.start()
    }

    fun cancel() {
        state.cancel()
    }

    private fun loadPage(page: Int) {
        loader.load(page)
    }


    /**
     * These defaults are no-ops, so a state ignores any event it does not override. For example,
     * IdleState ignores onData.
     */
    private interface PaginatorState<T> {
        fun start() {}
        fun cancel() {}
        fun onData(data: List<T>) {}
        fun onError(error: Throwable) {}
    }

    /**
     * The state changes before loadPage runs, so a Single that emits synchronously during
     * subscribe already reaches the next state's onData.
     */
    private inner class IdleState : PaginatorState<T> {
        override fun start() {
            state = LoadedState()
            viewController.showLoading(true)
            loadPage(firstPage)
        }

        override fun cancel() {
            state = ReleasedState()
            disposable?.dispose()
        }
    }

    /**
     * This state covers the first request while it is in flight. start is not overridden here, so
     * repeated calls do not send a second request.
     */
    private inner class LoadedState : PaginatorState<T> {

        override fun cancel() {
            state = ReleasedState()
            disposable?.dispose()
        }

        override fun onData(data: List<T>) {
            if (data.isNotEmpty()) {
                state = LoadingMoreState()
                items.clear()
                items.addAll(data)
                page = firstPage
                viewController.showLoading(false)
                viewController.showData(true, items)
            } else {
                state = EmptyState()
                viewController.showLoading(false)
                viewController.showEmpty(true)
            }
        }

        /**
         * After an error the list stays empty, and RefreshState lets the next start retry.
         */
        override fun onError(error: Throwable) {
            state = RefreshState()
            viewController.showLoading(false)
            viewController.showEmptyError(true, error)
        }
    }

    /**
     * This is the resting state once data is shown. start reloads the list behind the load-more
     * indicator and replaces items when the result arrives.
     */
    private inner class LoadingMoreState : PaginatorState<T> {

        override fun cancel() {
            state = ReleasedState()
            disposable?.dispose()
        }

        override fun start() {
            state = LoadMoreState()
            viewController.showLoadMore(true)
            loadPage(firstPage)
        }

    }

    private inner class LoadMoreState : PaginatorState<T> {
        override fun cancel() {
            state = ReleasedState()
            disposable?.dispose()
        }

        override fun onData(data: List<T>) {
            if (data.isNotEmpty()) {
                state = LoadingMoreState()
                items.clear()
                items.addAll(data)
                page = firstPage
                viewController.showLoadMore(false)
                viewController.showData(true, items)
            } else {
                state = EmptyState()
                // An empty reload clears items and hides the list that was shown before.
                items.clear()
                viewController.showData(false)
                viewController.showLoadMore(false)
                viewController.showEmpty(true)
            }
        }

        /**
         * After an error the earlier items stay in place, and the state returns to
         * LoadingMoreState so that start can try again.
         */
        override fun onError(error: Throwable) {
            state = LoadingMoreState()
            viewController.showLoadMore(false)
            viewController.showEmptyError(true, error)
        }
    }

    /**
     * start retries the first page after an empty result.
     */
    private inner class EmptyState : PaginatorState<T> {
        override fun start() {
            state = LoadedState()
            viewController.showEmpty(false)
            viewController.showLoading(true)
            loadPage(firstPage)
        }

        override fun cancel() {
            state = ReleasedState()
            disposable?.dispose()
        }
    }

    private inner class RefreshState : PaginatorState<T> {
        override fun start() {
            state = LoadedState()
            viewController.showEmptyError(false)
            viewController.showLoading(true)
            loadPage(firstPage)
        }

        override fun cancel() {
            state = ReleasedState()
            disposable?.dispose()
        }
    }

    /**
     * This is the terminal state. Every method is a no-op, so late results and any further start
     * calls are ignored.
     */
    private inner class ReleasedState : PaginatorState<T>

    private class RequestLoader<T>(private val requestFactory: (Int) -> Single<List<T>>) :
        PageLoader<T>() {

        private var disposable: Disposable? = null

        override fun load(page: Int) {
            // The previous subscription is disposed first, so only one request is live at a time.
            // It is also copied to paginator.disposable so that cancel can stop it.
            disposable?.dispose()
            disposable = requestFactory(page).subscribe(this::handleData, this::handleError)
            paginator.disposable = disposable
        }
    }

    private abstract class PageLoader<T> {
        lateinit var paginator: Paginator<T>
        abstract fun load(page: Int)

        /**
         * The error is logged at debug level before it is forwarded to the current state.
         */
        protected fun handleError(error: Throwable) {
            Timber.d(error)
            paginator.state.onError(error)
        }

        protected fun handleData(data: List<T>) {
            paginator.state.onData(data)
        }
    }
}
