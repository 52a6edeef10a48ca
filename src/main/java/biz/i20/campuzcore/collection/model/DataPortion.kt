package biz.i20.campuzcore.collection.model

import biz.i20.data.database.entity.EntityNode

/**
 * Represents new portion of entities that was generated.
 * Defines a type of action for this portion. See also [CollectionModel].
 */
class DataPortion(

        /**
         * List of entities in this portion
         */
        private val data: List<EntityNode>,

        /**
         * Specifies an action for portion
         */
        private val action: Action
) {
    enum class Action {

        /**
         * Tells [CollectionModel] to add data portion to current container.
         */
        ADD,

        /**
         * Tells [CollectionModel] to replace data portion in current container.
         */
        REPLACE,

        /**
         * Tells [CollectionModel] to remove data portion from current container.
         */
        REMOVE
    }

    fun getAction(): Action {
        return action
    }

    fun getData(): List<EntityNode> {
        return data
    }

    override fun toString(): String {
        return "DataPortion type=$action size=${data.size}"
    }

    /**
     * Equality compares the entity list by content together with the action, so distinct portions
     * holding equal entities and the same action are equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DataPortion) return false

        if (data != other.data) return false
        if (action != other.action) return false

        return true
    }

    /**
     * Built from the same two fields as equals, so equal portions always get equal hashes.
     */
    override fun hashCode(): Int {
        var result = data.hashCode()
        result = 31 * result + action.hashCode()
        return result
    }

}
