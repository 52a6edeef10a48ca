package app.search

import biz.i20.data.database.entity.EntityNode
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject

class EntityStore(inputEntities: List<EntityNode> = ArrayList()) {
    val filterSet = FilterSet()
    val entities: MutableList<EntityNode> = ArrayList()
    val entitiesSubject: BehaviorSubject<List<EntityNode>> = BehaviorSubject.create()
    val filteredEntitiesSubject: PublishSubject<List<EntityNode>> = PublishSubject.create()
    val searchTextSubject: PublishSubject<String> = PublishSubject.create()

    /**
     * The entities selected on a pick screen: the ones handed in, then the user's toggles.
     */
    val selectedEntities: MutableList<EntityNode> get() = entities

    /**
     * Emits the whole selection each time it changes.
     */
    val changesSubject: PublishSubject<List<EntityNode>> = PublishSubject.create()

    /**
     * Takes the confirmed pick; the screen that asked for it reads [resultEntitiesObs].
     */
    val resultSubject: PublishSubject<List<EntityNode>> = PublishSubject.create()

    val resultEntitiesObs: Observable<List<EntityNode>> get() = resultSubject

    /**
     * Takes the key of the choice voted on a vote screen; the screen that asked reads [resultVoteObs].
     */
    val resultVoteSubject: PublishSubject<String> = PublishSubject.create()

    val resultVoteObs: Observable<String> get() = resultVoteSubject

    /** The store's entities, for callers that replace them as a whole. */
    fun items(): EntityStore = this

    /**
     * Replaces the entities with these and emits them, so the screens watching this store (an
     * entity page reading its saved entity back) see the change.
     */
    fun replace(newEntities: List<EntityNode>) {
        entities.clear()
        entities.addAll(newEntities)
        entitiesSubject.onNext(entities.toList())
    }

    init {
        // inputEntities are copied here, so the caller's list is not the one held.
        entities.addAll(inputEntities)
        entitiesSubject.onNext(entities.toList())
    }
}
