/*
 * Serves data from a BehaviorSubject that is seeded from the cache and fed by update runs. The
 * first subscribe call starts an update, and so does any later call once the previous update is
 * disposed. Each successful update result is written to the cache before it is pushed to
 * subscribers. If the update fails, the cached value is used instead.
 */
package biz.i20.campuzcore.util.cache

import app.subscription.SubscriptionTracker
import app.subscription.Trackable
import app.subscription.addTo
import biz.i20.campuzcore.util.cache.store.DataCache
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.BehaviorSubject

/**
 * Serves the cached data and refreshes it through [updateFactory] whenever no update is running.
 */
class UpdatingDataSource<DATA : Any>(
    private val cache : DataCache<DATA>,
    private val updateFactory : () -> Maybe<DATA>
) : DataSource<DATA>, Trackable by SubscriptionTracker()
{

    /**
     * A BehaviorSubject replays its latest value, so a new subscriber gets the cached or last
     * fetched data at once.
     */
    private val dataObservableSubject = BehaviorSubject.create<DATA>()

    private var updateSubscription : Disposable? = null

    /**
     * Seeds the subject only when the cache already holds data; an empty cache leaves subscribers
     * waiting for the first update.
     */
    init {
        cache.data?.let {
            dataObservableSubject.onNext(it)
        }
    }

    private fun startUpdate(){
        // On error the update falls back to the cached value. With an empty cache it completes
        // empty, so subscribers receive nothing new and the cache is left alone.
        val dis = updateFactory()
            .onErrorResumeNext { _ : Throwable ->
                cache.data?.let { Maybe.just(it) } ?: Maybe.empty<DATA>() //Try getting it from cache
            }
            .doOnSuccess {
                updateCache(it)
            }
            .doOnSuccess{
                dataObservableSubject.onNext(it)
            }.subscribe()
        updateSubscription = dis.addTo(this)
    }

    override fun subscribe(): Observable<DATA> {
        // The check is true when no update has started yet (null) or the last one is disposed, so
        // concurrent subscribe calls share one running update.
        if(updateSubscription?.isDisposed != false){
            startUpdate()
        }
        return dataObservableSubject
    }

    /**
     * Runs for each successful update result, before subscribers receive it.
     */
    open fun updateCache(data : DATA){
        cache.data = data
    }
}
