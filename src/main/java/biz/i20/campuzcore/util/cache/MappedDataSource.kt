/*
 * Wraps another data source, converts each value it emits with the mapper, and writes the
 * converted value to the cache before passing it downstream.
 */
package biz.i20.campuzcore.util.cache

import io.reactivex.subjects.BehaviorSubject

import app.subscription.SubscriptionTracker
import app.subscription.Trackable
import biz.i20.campuzcore.util.cache.store.DataCache
import io.reactivex.Observable

class MappedDataSource<DATA : Any, DATA2 : Any>(
    private val toWrap: DataSource<DATA>,
    private val cache: DataCache<DATA2>,
    private val mapper: (DATA) -> DATA2
) : DataSource<DATA2>, Trackable by SubscriptionTracker() {

    private val dataObservableSubject = BehaviorSubject.create<DATA2>()

    override fun subscribe(): Observable<DATA2> {
        return toWrap.subscribe()
            .map {
                val mapped = mapper(it)
                // The cache is written on every emission, so it holds the most recent mapped value
                // this source produced.
                cache.data = mapped
                mapped
            }.mergeWith(dataObservableSubject)
    }
}
