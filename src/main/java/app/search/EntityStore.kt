package app.search

import biz.i20.data.database.entity.EntityNode
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject

class EntityStore(inputEntities: List<EntityNode> = ArrayList()) {
    val filterSet = FilterSet()
    val entities: MutableList<EntityNode> = ArrayList()
    val entitiesSubject: BehaviorSubject<List<EntityNode>> = BehaviorSubject.create()
    val filteredEntitiesSubject: PublishSubject<List<EntityNode>> = PublishSubject.create()
    val searchTextSubject: PublishSubject<String> = PublishSubject.create()

    init {
        // inputEntities are copied here, so the caller's list is not the one held.
        entities.addAll(inputEntities)
        entitiesSubject.onNext(entities)
    }
}
