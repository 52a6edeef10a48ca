package app.search

import biz.i20.data.database.entity.EntityNode
import f.c.n0.a
import f.c.n0.b_2

class EntityStore(inputEntities: List<EntityNode> = ArrayList()) {
    val filterSet = FilterSet()
    val entities: MutableList<EntityNode> = ArrayList()
    val entitiesSubject: a<List<EntityNode>> = a.r1()
    val filteredEntitiesSubject: b_2<List<EntityNode>> = b_2.r1()
    val searchTextSubject: b_2<String> = b_2.r1()

    init {
        // inputEntities are copied here, so the caller's list is not the one held.
        entities.addAll(inputEntities)
        entitiesSubject.d(entities)
    }
}
