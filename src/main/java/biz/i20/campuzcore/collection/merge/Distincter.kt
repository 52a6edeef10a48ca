/*
 * Merges a local and a remote entity list into one, and serves as the zip combiner in
 * CombinedEntityGenerator.
 */
package biz.i20.campuzcore.collection.merge

import biz.i20.data.database.entity.EntityNode
import io.reactivex.functions.BiFunction
import java.util.HashSet

/**
 * Combines local and remote entity lists.
 */
class Distincter : BiFunction<List<EntityNode>,List<EntityNode>,List<EntityNode>>{

    private fun distinctUnion(list1: List<EntityNode>,list2: List<EntityNode>) : List<EntityNode>{
        val set= HashSet<String>()
        val result = arrayListOf<EntityNode>()
        (list1+list2).forEach {
            // The key is the name string, a space, then the type. The first occurrence wins, so
            // entries from list1 are kept over matching ones from list2.
            if(set.add(it.getString("name")+" "+it.type)){
                result += it
            }
        }
        return result
    }
    private fun chooseMerged(local: List<EntityNode>, remote: List<EntityNode>): List<EntityNode> {
        return when{
            // Example: local [A], remote [A2, B], where A2 has A's name and type, gives [A2, B]. A
            // local-only list is returned unchanged, and two empty lists give an empty union.
            remote.isNotEmpty() && local.isEmpty() ->{
                remote
            }
            remote.isNotEmpty() || local.isEmpty() ->{
                distinctUnion(remote,local)
            }
            else -> local
        }
    }

    override fun apply(local: List<EntityNode>, remote: List<EntityNode>): List<EntityNode> {
        return chooseMerged(local, remote)
    }
}
