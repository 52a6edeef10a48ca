/*
 * Adds nothing to EntityFilter; removeEntities takes this type.
 */
package biz.i20.campuzcore.collection.model

class SimpleEntityFilter(subtypeId: Int?, entityType: String?, entityId: Int?) :
        EntityFilter(subtypeId, entityType, entityId) {
}
