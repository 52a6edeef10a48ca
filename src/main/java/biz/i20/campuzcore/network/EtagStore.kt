/*
 * Defines how ETag values are stored, read and cleared per request URL.
 */
package biz.i20.campuzcore.network

interface EtagStore {

    fun clearEtag(url:String)

    fun saveEtag(url:String,etag:String)

    fun clearAllEtags()

    fun getEtag(url:String):String?
}
