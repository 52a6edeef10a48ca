/*
 * Base presenter for a list component. Once state is restored it builds a CollectionModel. When
 * the view is bound it subscribes to three streams: the model's entity lists, dynamic filters from
 * the output context and its own content relay. Each stream passes through the shared modelThread,
 * and results come back to the main thread where UI work happens. Events and onPause feed changes
 * back into the model by removing entities or refreshing it. onRestoreState must run before
 * onBindView, onEvent, onPause or filter, since all of them read the lateinit modelFlow.
 */
package biz.i20.campuzcore.comments.compose

import android.os.Bundle
import android.view.View
import app.util.types.ArrayCollectionType
import app.util.types.CollectionType
import app.util.types.SingleCollectionType
import biz.i20.campuzcore.attach.Event
import biz.i20.campuzcore.collection.model.CollectionDataModel
import biz.i20.campuzcore.collection.model.CollectionModel
import biz.i20.campuzcore.collection.model.FlaggedPortion
import biz.i20.campuzcore.collection.model.SimpleEntityFilter
import biz.i20.campuzcore.component.BaseComponent
import biz.i20.campuzcore.component.BaseObjectComponent
import biz.i20.campuzcore.component.factory2.FactoryRegistry
import biz.i20.campuzcore.eventscreen.menu.EditPermissions
import biz.i20.data.database.entity.DataObject
import biz.i20.data.database.entity.EntityNode
import biz.i20.data.database.entity.EntityQuery
import biz.i20.data.database.entity.getBooleanOr
import biz.i20.data.database.filter.EntityFilter
import io.reactivex.Completable
import io.reactivex.Observable as RxObservable
import io.reactivex.Scheduler
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import timber.log.Timber
import app.subscription.Trackable.Defaults.addDisposable

abstract class BaseListPresenter(
    componentObject: DataObject<*, *>,
    parent: BaseComponent?
) : BaseObjectComponent(componentObject, parent) {

    /**
     * Set the first time content is handed to the parent and never cleared, so
     * emitContentIfNotEmitted forwards at most once per presenter.
     */
    private var emittedFromContent = false
    lateinit var modelFlow: CollectionModel

    /**
     * Schedulers.single() is one thread shared app-wide, so model entities, filter lists and
     * content lists are handled one item at a time on it.
     */
    val modelThread: Scheduler = Schedulers.single()
    /**
     * Receives entity lists from onEntitiesPicked and from callers that push into it directly;
     * being a PublishSubject it keeps nothing for subscribers that arrive later.
     */
    val entitiesSubject = PublishSubject.create<List<EntityNode>>()

    /**
     * Fed by contentTrigger from init, but only subscribed to in onBindView, so lists pushed
     * before binding never reach emitContentIfNotEmitted.
     */
    val emitDataFromContentTrigger = PublishSubject.create<List<EntityNode>>()

    /** The entities the model last produced, for those that read this list's content. */
    val contentTrigger: BehaviorSubject<List<EntityNode>> = BehaviorSubject.create()

    /** Signals that reload the list; none unless a subclass gives some. */
    open val emptyOutput: RxObservable<Unit>? get() = null

    /**
     * Null when the model defines no collection type; reading it before onRestoreState throws
     * because modelFlow is still unset.
     */
    val filter: CollectionType?
        get() = modelFlow.defineCollectionType()

    override fun onRestoreState(bundle: Bundle?) {
        super.onRestoreState(bundle)
        // Created here rather than in init, so every use of modelFlow depends on state having been
        // restored first.
        modelFlow = createModelFlow()
    }

    override fun onEntitiesPicked(entities: List<EntityNode>) {
        entitiesSubject.onNext(entities)
    }

    init {
        // The model's content (contentTrigger) goes on to the hand-over to the parent, which this
        // base and EntityListComponent subscribe to.
        contentTrigger.subscribe(emitDataFromContentTrigger)
    }

    override fun onEvent(eventObject: Event) {
        super.onEvent(eventObject)
        val eventType = eventObject.eventType
        // The payload is cast without a check, so an event of this type carrying any other payload
        // class throws ClassCastException. Event types other than these two only reach the super
        // call.
        if (eventType == "SPECIAL_ENTITY_UPDATED") {
            modelFlow
                .deleteEntities(eventObject.payload as FlaggedPortion)
        } else if (eventType == "SPECIAL_ENTITY_DELETED") {
            modelFlow
                .removeEntities(eventObject.payload as SimpleEntityFilter)
        }
    }

    override fun onPause() {
        super.onPause()
        val collectionType = modelFlow.defineCollectionType()
        // All four conditions must hold: the model has a collection type, that type matches
        // "event", the data object holds no "request" entity, and EditPermissions allows creating
        // or editing.
        if (collectionType != null && collectionType.matches("event") && !hasRequestEntity() && EditPermissions.canCreateOrEdit()) {
            refreshModel()
        }
    }

    override fun onBindView(v: View) {
        super.onBindView(v)
        // switchMapCompletable drops the chain for the previous list as soon as a new list
        // arrives, so only the latest entities are processed. An error ends this subscription
        // after onDataFlowError.
        this.addDisposable(
            this.modelFlow
                .observeEntities(this.modelThread)
                .observeOn(AndroidSchedulers.mainThread())
                .switchMapCompletable(this::proceedDataFlowChain)
                .subscribe({}, this::onDataFlowError)
        )
        // Filter lists are observed on modelThread, so handleNewDynamicFilters and applyFilters
        // run on that thread, not on the main thread.
        this.addDisposable(
            fetchOutputContext().filterSet.filtersSubject
                .observeOn(this.modelThread)
                .subscribe(this::handleNewDynamicFilters, {
                    Timber.e(it)
                })
        )

        // Content lists come back to the main thread before emitContentIfNotEmitted calls into the
        // parent.
        this.addDisposable(this.emitDataFromContentTrigger
            .subscribeOn(modelThread)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(this::emitContentIfNotEmitted, { err ->
                Timber.e(err)
            })
        )
    }

    open fun refreshSignal(): RxObservable<Unit>? {
        return null
    }

    protected open fun onDataFlowError(err: Throwable) {
        Timber.e(err)
    }

    protected open fun createModelFlow(): CollectionModel {
        return CollectionDataModel.FACTORY.create(this)
    }

    protected open fun handleNewDynamicFilters(filters: List<EntityFilter>) {
        applyFilters(filters)
    }

    /**
     * Runs on the main thread for each entity list from the model; the default completes at once
     * and does nothing.
     */
    protected open fun proceedDataFlowChain(entities: List<EntityNode>): Completable {
        return Completable.complete()
    }

    protected open fun applyFilters(filters: List<EntityFilter>) {
        val model = modelFlow
        // Only a CollectionDataModel takes filters; any other model, or one without dynamic
        // filters, ignores them silently.
        if (model is CollectionDataModel) {
            model.getDynamicFilters()
                ?.interceptFilters(filters)
        }
    }

    protected fun emitContentIfNotEmitted(data: List<EntityNode>) {
        val useContent =
            this.componentObject.getBooleanOr("useDataFromContent")
        // A true "useDataFromContent" flag keeps the data from the parent entirely. The flag is
        // set before the parent call, so even with no parent component the one hand-over is used
        // up.
        if (!useContent && !emittedFromContent) {
            emittedFromContent = true
            this.parentComponent?.onEntitiesPicked(data)
        }
    }

    /**
     * Produces one component per entity, in the same order, each created through FactoryRegistry
     * with this presenter as parent.
     */
    open fun toComponents(entities: List<EntityNode>): List<BaseObjectComponent> {
        return createComponents(entities.map(::EntityQuery))
    }


    protected open fun createComponents(viewComponents: List<EntityQuery>): List<BaseObjectComponent> {
        return viewComponents.map(this::createComponent)
    }

    protected open fun createComponent(itemObj: EntityQuery): BaseObjectComponent {
        return FactoryRegistry.create(itemObj, this)
    }

    /**
     * Runs on the caller's thread, not on modelThread as filters from the output context do.
     */
    fun addFilter(newFilter: EntityFilter) {
        handleNewDynamicFilters(listOf(newFilter))
    }

    fun refreshModel() {
        this.modelFlow.refresh()
    }

    /** Reloads the list after its data object's entities were changed. */
    fun notifyDataChanged() = refreshModel()

    fun hasRequestEntity(): Boolean {
        // True when any entity of the data object has type "request", such as one built by
        // requestEntity.
        return this.dataObject.getEntityList().any {
            it.isType("request")
        }
    }

    companion object {

        /**
         * Builds an entity of type "request" with its url stored under "url"; hasRequestEntity and
         * buildFilter recognize it by that type.
         */
        fun requestEntity(url: String): EntityNode {
            val entity = EntityNode()
            entity.type = "request"
            entity.putValue("url", url)
            return entity
        }

        fun buildFilter(entities: Collection<EntityNode>): CollectionType? {
            // Drops "request" types and repeats, keeping first-seen order. For example, [news,
            // request, news, event] gives [news, event] and an ArrayCollectionType, and [news,
            // news] gives SingleCollectionType("news"). An empty input or one with only requests
            // gives null.
            val types = entities.map { it.type }
                .filter { it != "request" }
                .distinct()
            return when (types.size) {
                0 -> null
                1 -> SingleCollectionType(types.first())
                else -> ArrayCollectionType(types)
            }
        }
    }
}
