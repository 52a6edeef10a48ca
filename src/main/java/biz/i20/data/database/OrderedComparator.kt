package biz.i20.data.database

import biz.i20.data.database.entity.BaseEntity
import biz.i20.data.database.entity.EntityNode

class OrderedComparator<OBJ:BaseEntity<*,*>,NODE:OrderedComparator.Matcher> private constructor(private val nodes:List<NODE>):Comparator<OBJ> {

    abstract class Matcher {
        abstract fun matches(entity:BaseEntity<*,*>):Boolean
    }

    class IdMatcher(private val generatedId:Int):Matcher() {
        override fun matches(e:BaseEntity<*,*>): Boolean = generatedId==e.generatedId
    }

    // Entities matched by no node get -1 and sort before all others.
    private fun indexOf(c:BaseEntity<*,*>) = nodes.indexOfFirst { it.matches(c) }

    /**
     * Indexes lie between -1 and nodes.size - 1, so the subtraction cannot overflow. With ids [7,
     * 3], entity 7 sorts before entity 3.
     */
    override fun compare(o1: OBJ, o2: OBJ) = indexOf(o1)-indexOf(o2)

    /**
     * sortedWith is stable, so entities with equal index, including all unmatched ones, keep their
     * input order.
     */
    fun sorted(objs:List<OBJ>) = objs.sortedWith(this)

    class ServerIdMatcher(private val id:Int):Matcher() {
        override fun matches(e:BaseEntity<*,*>): Boolean = id==e.id
    }

    companion object {
        /**
         * Orders entities by their server ids as listed; unlisted entities come first, in input order.
         */
        fun forIds(orderedIds:List<Int>) = OrderedComparator<EntityNode,ServerIdMatcher>(orderedIds.map { ServerIdMatcher(it) })

        fun <OBJ:BaseEntity<*,*>> ofGeneratedIds(orderedGeneratedIds:List<Int>) = OrderedComparator<OBJ,IdMatcher>(orderedGeneratedIds.map { IdMatcher(it) })

        /** Orders by the entities' own (server) ids. */
        fun <OBJ:BaseEntity<*,*>> of(orderedIds:List<Int>) = OrderedComparator<OBJ,ServerIdMatcher>(orderedIds.map { ServerIdMatcher(it) })
    }

}
