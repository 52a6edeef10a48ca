package biz.i20.campuzcore.channel.create

import biz.i20.campuzcore.component.BaseComponent
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import timber.log.Timber
import java.util.concurrent.TimeUnit
import kotlin.math.abs

/**
 * [ComponentDataCache] refreshes the data it contains on 3
 * scenarios
 *
 * # Once when the update stream is started
 *
 * # Force update using [forceUpdate]
 *
 * # A check every 3 seconds finds a registered component that is not marked (use [markComponentChanged] to mark one)
 *
 * The check only updates the data when it has not been updated yet or when the time since the last update
 * is at least [refreshInterval] seconds
 *
 * All registered components will receive the updated data
 *
 * Each [ComponentDataCache] expects method [createSource] which is used to create the source that fetches the data
 * Also, it expects [createFallbackData] that is emitted in case data cannot be fetched
 */
abstract class ComponentDataCache<Data : Any>(private val refreshInterval : Long) {

    private var disposable : Disposable? = null

    private var lastUpdateTime : Long = 0

    private var forceUpdateTrigger : PublishSubject<Long> = PublishSubject.create()

    private var resultSubject = BehaviorSubject.create<Data>()

    private val components : ArrayList<BaseComponent> = arrayListOf()

    private val pendingComponents : ArrayList<BaseComponent> = arrayListOf()

    // Whether the periodic check should fetch the data again
    @Synchronized
    private fun needsUpdate() : Boolean{
        // Seconds, the same unit as lastUpdateTime and refreshInterval.
        val time = System.currentTimeMillis() / 1000
        // True when at least one registered component is unmarked. Example: components [A, B] and
        // marked [A] give an overlap of 1, not 2, so true.
        val hasComponentPending = components.isNotEmpty() && components.intersect(pendingComponents).size != components.size

        // Zero means no update yet. abs makes a backwards clock jump count as elapsed time too.
        // Example: refreshInterval 30 and last update at 1000 give no update at 1029 and an update
        // at 1030.
        val timeSinceUpdate = if(lastUpdateTime == 0L) 0L else abs(time - lastUpdateTime)
        val canUpdate = timeSinceUpdate >= refreshInterval

        val firstTime = lastUpdateTime == 0L

        return hasComponentPending && (canUpdate || firstTime)
    }


    // Emits once right away, every 3 seconds when [needsUpdate] allows it,
    // and on every [forceUpdate]
    protected open fun createUpdateTrigger() : Observable<Long>{
        return Observable.merge(
            Observable.merge(
                Observable.just(1L),
                Observable.interval(
                    3,
                    TimeUnit.SECONDS
                ).filter { needsUpdate() }
            ), forceUpdateTrigger
        )
    }

    // Fetches the data on every trigger and returns the subject
    // that receives the results
    private fun buildUpdateStream() : Observable<Data>{
        // The subscription is kept so register can reuse a running stream, and unregister and
        // reset can stop it.
        disposable = createUpdateTrigger()
            .doOnNext { lastUpdateTime = System.currentTimeMillis() / 1000 }
            .switchMapSingle { createSource().onErrorReturn { createFallbackData() } }
            .doOnNext { resultSubject.onNext(it) }
            .doOnError { resultSubject.onNext(createFallbackData()) }
            .retry()
            .subscribe({ }, Timber::e)

        // Every caller gets the same subject, so all registered components see each result.
        return resultSubject
    }


    /**
     * @reset stops the updates, drops the current data and clears the time of the last update
     */
    fun reset() {
        disposeUpdates()
        // Replaced rather than reused, so streams handed out before the reset receive no later
        // results.
        resultSubject = BehaviorSubject.create()
        // Zero lets the next check fetch without waiting out refreshInterval.
        lastUpdateTime = 0
    }

    /**
     * @forceUpdate emits on the trigger, so that [createSource] is
     * called again immediately
     */
    fun forceUpdate(){
        forceUpdateTrigger.onNext(1)
    }

    /**
     * @markComponentChanged - marks a registered component
     * The periodic check only updates the data while at least one
     * registered component is not marked
     */
    @Synchronized
    fun markComponentChanged(component : BaseComponent){
        // Only registered components can be marked, and each at most once.
        if(components.contains(component) && !pendingComponents.contains(component))
            pendingComponents.add(component)
    }

    /**
     * @register registers the component to the [ComponentDataCache] and returns
     * an observable for receiving data
     */
    @Synchronized
    fun register(component: BaseComponent) : Observable<Data> {
        val activeDisposable = disposable
        // The stream is chosen before the component is added, so the first component always starts
        // a new update stream.
        val stream = if(components.isNotEmpty() && activeDisposable != null && !activeDisposable.isDisposed) resultSubject else buildUpdateStream()
        components.add(component)
        return stream
    }

    /**
     * [clearComponentChange] removes the mark set by [markComponentChanged]
     * from the associated component
     */
    @Synchronized
    fun clearComponentChange(component : BaseComponent){
        if(pendingComponents.contains(component) && components.contains(component))
            pendingComponents.remove(component)
    }


    /**
     * [unregister] unregisters from the [ComponentDataCache]
     */
    @Synchronized
    fun unregister(component: BaseComponent){
        components.remove(component)
        // The mark goes with the registration, so a component registered again starts unmarked.
        pendingComponents.remove(component)

        // Unlike reset, this keeps the current data and the last update time.
        if(components.isEmpty())
            disposeUpdates()
    }


    /**
     * @disposeUpdates - disposes the update task
     */
    private fun disposeUpdates(){
        disposable?.dispose()
        // Null makes the next register build a new stream.
        disposable = null
    }

    /**
     * Creates and returns a single that fetches
     * the data to be made available
     * to all registered components
     */
    protected abstract fun createSource(): Single<Data>


    abstract fun createFallbackData() : Data

}
