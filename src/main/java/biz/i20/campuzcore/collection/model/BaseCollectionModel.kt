/*
 * Keeps an in-memory list of entity nodes for a list presenter and publishes changes through
 * RxJava subjects. Removals go to the deleted stream, node deletions to the changed stream, and
 * load states to a deduplicated state stream. Subclasses build their loading pipeline from
 * onReload, which emits INITIAL once and then REFRESH for each refresh() call or external trigger
 * event. onNewPortionGenerated swaps in a new list object, so a list obtained earlier from
 * getEntities keeps its old contents.
 */
package biz.i20.campuzcore.collection.model

import biz.i20.campuzcore.calendar.CalendarComponent
import biz.i20.campuzcore.calendar.CollectionCache
import biz.i20.campuzcore.comments.compose.BaseListPresenter
import biz.i20.campuzcore.ui.content.common.collection.model.state.LoadState
import biz.i20.data.database.entity.EntityNode
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import io.reactivex.Observable
import io.reactivex.Scheduler
import io.reactivex.schedulers.Schedulers
import timber.log.Timber

abstract class BaseCollectionModel (
    val collectionComponent: BaseListPresenter,
    refreshTrigger: Observable<Unit>?

) : CollectionModel{

    enum class ReloadType {
        INITIAL, REFRESH
    }

    /**
     * Only set when the presenter is a CalendarComponent; otherwise null, and every cache step in
     * subclasses is skipped through the safe calls.
     */
    protected val cache : CollectionCache?

    private var entities =  mutableListOf<EntityNode>()

    private val refreshSubject = PublishSubject.create<Unit>()
    /**
     * Merges the external trigger with refreshSubject so that both refresh() and the trigger cause
     * a reload; with a null trigger, only refresh() does.
     */
    private val refreshTrigger =
        refreshTrigger?.let(fun Observable<Unit>.(): Observable<Unit> {
            return Observable.merge(this, refreshSubject)
        }) ?: refreshSubject

    /**
     * A BehaviorSubject, so a new subscriber gets the latest state at once.
     */
    private val onLoadingStateChanged = BehaviorSubject.create<LoadState>()

    private val onSomeEntitiesChanged = BehaviorSubject.create<List<EntityNode>>()
    private val onSomeEntitiesDeleted = BehaviorSubject.create<List<EntityNode>>()


    init {
        cache = createCache()
    }


    private fun createCache(): CollectionCache?
        = if (collectionComponent is CalendarComponent) CollectionCache.getCache() else null



    override fun refresh() {
        refreshSubject.onNext(Unit)
    }

    /**
     * The subject replays the last changed batch to new subscribers; hide() keeps callers from
     * pushing into it.
     */
    override fun observeSomeEntitiesChanged(scheduler: Scheduler): Observable<List<EntityNode>> {
        return onSomeEntitiesChanged.hide()
    }

    override fun getEntities(): List<EntityNode> {
        return entities
    }

    /**
     * Removes matching nodes from the held list in place and reports them; nothing is emitted when
     * no node matches.
     */
    override fun removeEntities(info: SimpleEntityFilter) {
       val removed = info.filter(entities)

        if (removed.isNotEmpty()) {
            entities.removeAll(removed)
            onSomeEntitiesDeleted.onNext(removed)
        }
    }

    override fun observeSomeEntitiesDeleted(scheduler: Scheduler): Observable<List<EntityNode>> {
        return onSomeEntitiesDeleted.hide()
    }

    /**
     * Unlike removeEntities, the matching nodes stay in the list: delete is called on each, and
     * the batch goes to the changed stream, not the deleted stream.
     */
    override fun deleteEntities(info: FlaggedPortion) {
        val deleted = info.filter(entities)

        if (deleted.isNotEmpty()) {
            deleted.forEach(EntityNode::delete)
            onSomeEntitiesChanged.onNext(deleted)
        }
    }

    /**
     * distinctUntilChanged drops repeats, so Loading set twice in a row reaches subscribers once.
     */
    override fun observeLoadState(): Observable<LoadState> {
        return onLoadingStateChanged.hide().distinctUntilChanged()
    }

    fun changeLoadState(loadState: LoadState) {
        onLoadingStateChanged.onNext(loadState)
        Timber.d("LoadState changed = $loadState")
    }
    /**
     * Inheritors should override this method to handle [DataPortion.Action] correct.
     *
     *
     * If you override this method, be careful and don't forget to add [DataPortion.getData] to [entities].
     */
    protected open fun onNewPortionGenerated(dataPortion: DataPortion): List<EntityNode> {
        val action = dataPortion.getAction()
        val data = dataPortion.getData()
        // Example: with entities [a, b], ADD [c] gives [a, b, c], REMOVE [a] gives [b], and
        // REPLACE [c] gives [c]; REMOVE drops every occurrence of each element in data.
        entities = when (action) {
            DataPortion.Action.ADD -> {
                (entities + data)
            }
            DataPortion.Action.REMOVE -> {
                (entities - data)
            }
            DataPortion.Action.REPLACE -> {
                (data)
            }
        }
        .toMutableList()
        return entities
    }

    protected fun getEntityList() : List<EntityNode> {
        return entities
    }

    /**
     * Each trigger event sets Refreshing before it becomes REFRESH; upstream subscription happens
     * on the io scheduler.
     */
    protected fun createRefreshStream(): Observable<ReloadType> {
        return this.refreshTrigger
            .subscribeOn(Schedulers.io())
            .doOnNext(fun(unit: Unit) {
                this.changeLoadState(LoadState.Refreshing)
            })
            .map(fun(unit: Unit): ReloadType {
                return ReloadType.REFRESH
            })
    }

    /**
     * INITIAL is emitted right away on subscription; merge keeps the refresh stream alive after
     * the INITIAL source completes, so later triggers still arrive.
     */
    protected fun onReload(): Observable<ReloadType> {
        return Observable.merge(
            listOf(
                Observable.just(ReloadType.INITIAL)
                    .doOnNext {
                        Timber.d("Reload initial")
                    },
                createRefreshStream()
                    .doOnNext {
                        Timber.d("Reload refresh")
                    })
        )
    }

}
