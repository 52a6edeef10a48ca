/*
 * Holds one nullable value that data sources read and replace.
 */
package biz.i20.campuzcore.util.cache.store

interface DataCache<T : Any> {
    var data : T?
}
