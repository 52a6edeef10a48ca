/*
 * Contract for any source that publishes its data as an RxJava Observable.
 */
package biz.i20.campuzcore.util.cache

import io.reactivex.Observable

interface DataSource<DATA : Any> {
    fun subscribe() : Observable<DATA>
}
