/*
 * Builds the entity stream of a collection. Each reload loads a page from the PagedSource, with
 * cached data merged in on the initial load. The result then passes through an optional static
 * filter, the content trigger, an optional sorter and optional dynamic filters, and finally
 * replaces the held list. Each final list is stored in the calendar cache when one exists, and the
 * load state moves from Loading to ITEMS_READY. The factory supplies defaults for every stage and
 * forces an enabled sorter for news collections.
 */
package biz.i20.campuzcore.collection.model

import app.util.types.CollectionType
import biz.i20.campuzcore.comments.compose.BaseListPresenter
import biz.i20.campuzcore.filter.set.FilterPipeline
import biz.i20.campuzcore.filter.set.FilterSource
import biz.i20.campuzcore.filter.interceptor.FilterInterceptorContract
import biz.i20.campuzcore.paging.PagedSource
import biz.i20.campuzcore.collection.merge.CombinedEntityGenerator
import biz.i20.campuzcore.ui.content.common.collection.model.data.pipeline.sort.DefaultSorterFlow
import biz.i20.campuzcore.ui.content.common.collection.model.data.pipeline.sort.SorterFlow
import biz.i20.campuzcore.ui.content.common.collection.model.state.LoadState
import biz.i20.data.database.entity.EntityNode
import biz.i20.data.database.filter.AccessFilter
import biz.i20.data.database.filter.ProgramFilter
import biz.i20.data.database.sort.SortLink
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.Observable
import io.reactivex.Scheduler
import io.reactivex.Single
import timber.log.Timber

class CollectionDataModel  private constructor(
    collectionComponent: BaseListPresenter,
    refreshTrigger: Observable<Unit>?,
    private val emitDataFromContentTrigger: BehaviorSubject<List<EntityNode>>,
    private val generator: PagedSource<Unit>,
    private val maybeFilters: FilterSource?,
    private val dynamicFiltersFlow: FilterInterceptorContract?,
    private val sorterFlow: SorterFlow?
) : BaseCollectionModel(collectionComponent, refreshTrigger) {

    fun addSorter(sorter: SortLink) {
        sorterFlow?.add(sorter)
    }

    fun getDynamicFilters(): FilterInterceptorContract? = dynamicFiltersFlow

    fun getMaybeFilters(): FilterSource? = maybeFilters

    fun getSorterFlow(): SorterFlow? = sorterFlow

    fun removeSorter(sorter: SortLink) {
        sorterFlow?.remove(sorter)
    }

    override fun hasMore(): Boolean {
        return generator.hasNextPage()
    }

    /**
     * The collection type is the generator's getLoadError result.
     */
    override fun defineCollectionType(): CollectionType? {
        return generator.getLoadError()
    }

    /**
     * After the base class applies the portion, the list is cached under the presenter so that a
     * later INITIAL load can emit it first.
     */
    override fun onNewPortionGenerated(dataPortion: DataPortion): List<EntityNode> {
        Timber.d("Generated new portion $dataPortion")
        val mutableList = super.onNewPortionGenerated(dataPortion)

        cache?.put(collectionComponent, mutableList)
        return mutableList
    }

    override fun observeEntities(scheduler: Scheduler): Observable<List<EntityNode>> {
        // Set when this method is called, before anyone subscribes.
        this.changeLoadState(LoadState.Loading)

        return this
            .onReload()
            .observeOn(scheduler)
            //Loading portions
            .switchMap(::generate)
            .observeOn(scheduler)
            //filtering portions if filter pipeline is present
            .let {
                maybeFilters?.filterEntities(it)
                    ?.doOnNext { Timber.d("Filtered by maybeFilters ${it.size}") }
                    ?.observeOn(scheduler) ?: it
            }
            .observeOn(scheduler)
            //accepting result data
            .doOnNext(emitDataFromContentTrigger::onNext)
            //Sorting
            .let {
                sorterFlow?.output(it)
                    ?.doOnNext { Timber.d("Sorted") }
                    ?.observeOn(scheduler) ?: it
            }
            .let {
                dynamicFiltersFlow?.filterEntities(it)
                    ?.doOnNext { Timber.d("Filtered by dynamicFilters ${it.size}") }
                    ?.observeOn(scheduler) ?: it
            }
            //Transforming result data
            .map { entities ->
                onNewPortionGenerated(DataPortion(entities, DataPortion.Action.REPLACE))
            }
            .doOnNext {
                changeLoadState(LoadState.ITEMS_READY(this))
            }
            .observeOn(scheduler)
            //Logging
            .doOnError {error -> Timber.e(error, "Error in model flow of ${defineCollectionType()}") }
    }

    /**
     * On REFRESH the cache entry is removed, and only generator output is used. On INITIAL with a
     * cached list, that list is merged in as its own emission beside the generator's pages, so the
     * downstream stages run on it as well. The cache is touched when switchMap calls this method,
     * not when the stream is subscribed.
     */
    private fun generate(reloadType: ReloadType): Observable<List<EntityNode>> {
        return generator
            .loadPage(Unit)
            .doOnNext {
                Timber.d("Generated from generator ${it.size}")
            }
            .run {
                if (reloadType == ReloadType.REFRESH) {
                    cache?.remove(collectionComponent)
                    this
                } else {
                    cache?.get(collectionComponent)?.let {
                        //Merge cached data with generator output if cache is present
                        Observable.merge(
                            Single.just(it).toObservable().doOnNext {
                                Timber.d("Generated from cache ${it.size}")
                            },
                            this
                        )
                    } ?: this
                }
            }
    }

    companion object FACTORY {
        /**
         * Uses every default of create except the generator.
         */
        fun createDefault(collectionComponent: BaseListPresenter, generator: PagedSource<Unit>) = create(collectionComponent, generator = generator)

        fun create(
            collectionComponent: BaseListPresenter,
            refreshTrigger: Observable<Unit>? = collectionComponent.emptyOutput,
            generator: PagedSource<Unit> = CombinedEntityGenerator.create(collectionComponent),
            maybeFilters: FilterSource? = FilterPipeline(listOf(ProgramFilter(), AccessFilter())),
            dynamicFilters: FilterInterceptorContract? = FilterPipeline.create(collectionComponent),
            sorterFlow: SorterFlow? = DefaultSorterFlow.factory.create(collectionComponent)
        ) : CollectionDataModel {
            // The presenter's contentTrigger becomes the subject that receives each filtered list.
            return CollectionDataModel(
                collectionComponent,
                refreshTrigger,
                collectionComponent.contentTrigger ,
                generator,
                maybeFilters,
                dynamicFilters,
                sorterFlow = resolveSorterFlow(generator, sorterFlow)
            )
        }

        /**
         * News collections always get an enabled sorter flow.
         */
        private fun resolveSorterFlow(
            generator: PagedSource<Unit>,
            sorterFlow: SorterFlow?
        ): SorterFlow? {
            // The generator's getLoadError result serves as the entity type. When it matches
            // "news", the given sorter is enabled; if there is none, a new enabled
            // DefaultSorterFlow is used.
            val entityType = generator.getLoadError()

            if (entityType != null && entityType.matches("news")) {
                return sorterFlow?.apply {
                    setEnabled(true)
                } ?: DefaultSorterFlow(null, true)
            }

            return sorterFlow
        }

    }
}
