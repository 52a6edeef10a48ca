package biz.i20.campuzcore.network

/**
 * Reaches the video platform API of the current app instance.
 */
object ApiManager {

    val FACTORY: ApiManager get() = this

    fun get(): ProtobrainApiManager = ProtobrainApiManager.getCurrent()

    fun current(): ProtobrainApiManager = get()
}
