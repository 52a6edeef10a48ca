/*
 * Uploads files to the server one at a time and turns each created asset back into a typed media
 * item. Each file becomes a process in assetProcesses that carries a number and a status.
 * startNextIfIdle begins a chain that picks the first IDLE process, marks it LOADING, uploads its
 * file, fetches the asset by the returned id, then parses it and builds ASSET through the factory.
 * currentLoad records the running process and its subscription, and a new chain starts only when
 * it is null. Success or failure clears currentLoad, sets the status, notifies list observers and
 * calls a listener. The companion builds image queues and holds a shared one.
 */
package biz.i20.campuzcore.asset.upload

import biz.i20.campuzcore.app.api.model.asset.AssetRequest
import biz.i20.data.database.`object`.wrapper.media.MediaItem.MediaType as AssetType
import biz.i20.campuzcore.parser.EntityParser
import biz.i20.campuzcore.chat.gallery.item.ImageLoadState as LoadStatus
import biz.i20.campuzcore.network.ZalveroApiManager
import biz.i20.campuzcore.network.exception.AllAssetsAreLodedException
import biz.i20.campuzcore.saas.ZalveroServerInfoStorage
import biz.i20.campuzcore.util.extensions.unwrapResponse as throwErrorsIfExists
import biz.i20.data.database.entity.EntityNode as EntityObject
import biz.i20.data.database.entity.wrapper.gallery.GalleryAsset
import biz.i20.data.database.`object`.wrapper.media.ImageMedia
import biz.i20.data.database.`object`.wrapper.media.MediaItem
import io.reactivex.subjects.PublishSubject
import biz.i20.campuzcore.feature.social.community.channel.feed.composer.upload.AssetLoadProcessVm as AssetLoadProcess
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import timber.log.Timber
import java.io.File

/**
 * ASSET is the media type that assetFactory builds from a parsed entity. assetType picks both the
 * request kind and the entity type name used for parsing.
 */
open class AssetQueue<ASSET : MediaItem<*>>(
    private val assetType: AssetType,
    private val assetFactory: (EntityObject) -> ASSET
) {

    protected val parser: EntityParser
    protected val apiManager: ZalveroApiManager

    /**
     * parser and apiManager are read once at construction, so a queue keeps using the server info
     * stored at the moment it was created.
     */
    init {
        val serverInfo = ZalveroServerInfoStorage.getInstanceWrapper()
        parser = serverInfo.entityParser
        apiManager = serverInfo.apiManager
    }

    /**
     * Each listener is a single slot: assigning one replaces the previous one, and the
     * add...Listener methods below do the same.
     */
    open var onAllAssetsLoaded: () -> Unit = { }
    open var errorListener: (AssetLoadProcess<ASSET>, Throwable) -> Unit = { _, _ -> }
    open var processListener: (AssetLoadProcess<ASSET>) -> Unit = {}
    open val listListener: (List<AssetLoadProcess<ASSET>>) -> Unit = {}
    /**
     * The counter is not reset by clear, so every file ever added to this queue gets a different
     * number.
     */
    private var nextProcessId = 1
    /**
     * Entries are replaced by copies on each status change, so a reference kept from earlier may
     * hold an old status; match entries by queryNum instead.
     */
    val assetProcesses = ArrayList<AssetLoadProcess<ASSET>>()
    /**
     * Holds the process being uploaded and the subscription to dispose if it is removed or
     * cleared; null means nothing is loading.
     */
    private var currentLoad: Pair<AssetLoadProcess<ASSET>, Disposable>? = null
    private val processesSubject: PublishSubject<List<AssetLoadProcess<ASSET>>> = PublishSubject.create<List<AssetLoadProcess<ASSET>>>()

    /**
     * Files are queued in list order. An empty list still calls startNextIfIdle, which fires
     * onAllAssetsLoaded when no process is idle.
     */
    open fun addFiles(files: List<File>) {
        files.forEach {
            val process = AssetLoadProcess<ASSET>(nextProcessId, it)
            synchronized(assetProcesses) { assetProcesses.add(process) }
            nextProcessId++
        }
        startNextIfIdle()
    }

    /**
     * Setting the status back to IDLE lets nextAsset pick this process again. A new upload starts
     * only if none is currently running.
     */
    fun markIdle(assetProcess: AssetLoadProcess<ASSET>) {
        updateProcess(assetProcess) {
            status = LoadStatus.IDLE
        }
        startNextIfIdle()
    }

    /**
     * hide() keeps callers from pushing values into the subject.
     */
    fun observeProcesses(): Observable<List<AssetLoadProcess<ASSET>>> = processesSubject.hide()

    /**
     * Resolves to the id of the asset the server created, or fails with the error that
     * unwrapResponse raises.
     */
    open fun uploadFile(file: File): Single<Int> {
        val request = createRequest(file)

        return apiManager.createAsset(request)
            .throwErrorsIfExists()
            .map { it.data.id }
    }

    /**
     * The process is marked LOADING and listeners are notified on the io thread when the Single is
     * subscribed, before the upload itself begins.
     */
    fun uploadAsset(assetProcess: AssetLoadProcess<ASSET>): Single<ASSET> {
        return Single.just(assetProcess)
            .doOnSuccess { process ->
                updateProcess(assetProcess) {
                    status = LoadStatus.LOADING
                }
                notifyAssetProcessesUpdated()
            }
            .subscribeOn(Schedulers.io())
            .flatMap {
                uploadFile(it.file)
            }
            .flatMap(::getAsset)
    }

    /**
     * The data is parsed under the name from getEntityType, so an IMAGE queue parses "assetImage",
     * wraps the result in EntityObject and passes it to the factory.
     */
    fun getAsset(id: Int): Single<ASSET> {
        return apiManager.getAsset(id)
            .throwErrorsIfExists()
            .map { it.data }
            .map {
                parser.parseEntityOutside(
                    getEntityType(assetType),
                    it
                )
            }
            .map(::EntityObject)
            .map(assetFactory)
    }

    /**
     * When the removed process is the one uploading, its subscription is disposed and the next
     * idle process starts. Any other process is simply dropped from the list.
     */
    fun removeProcess(assetProcess: AssetLoadProcess<ASSET>) {
        synchronized(assetProcesses) { assetProcesses.removeAll { a -> a.queryNum == assetProcess.queryNum } }
        currentLoad?.let {
            val (currentAsset, d) = it

            if (currentAsset.queryNum == assetProcess.queryNum) {
                d.dispose()
                currentLoad = null
                startNextIfIdle()
            }
        }

        notifyAssetProcessesUpdated()
    }

    /**
     * Unlike removeProcess, this does not start another upload, and it keeps both the listeners
     * and the id counter.
     */
    open fun clear() {
        synchronized(assetProcesses) { assetProcesses.clear() }
        currentLoad?.second?.dispose()
        currentLoad = null

        notifyAssetProcessesUpdated()
    }

    /**
     * An empty queue counts as not loaded: [] gives false, and so does [LOADED, ERROR].
     */
    fun allLoaded() = hasProcesses() && assetProcesses.all { it.status == LoadStatus.LOADED }

    open fun createRequest(file: File): AssetRequest = AssetRequest.create(file, assetType)

    fun hasProcesses() = assetProcesses.isNotEmpty()

    /**
     * Takes the first IDLE entry in list order, skipping LOADING, LOADED and ERROR.
     */
    private fun nextAsset() = synchronized(assetProcesses) { assetProcesses.firstOrNull { it.status == LoadStatus.IDLE } }

    private fun startNextIfIdle() {
        if (currentLoad == null) {
            loadAllAssets()
        }
    }

    /**
     * Returns false after calling onAllAssetsLoaded when no process is idle. That also happens
     * when some processes ended in ERROR.
     */
    private fun loadAllAssets(): Boolean {
        val assetProcess = nextAsset() ?: run {
            onAllAssetsLoaded()
            return false
        }

        // On success the asset is stored, the process becomes LOADED, and subscribe calls
        // loadAllAssets for the next one. On error the process becomes ERROR and the chain stops
        // until addFiles or markIdle starts it again.
        val d = uploadAsset(assetProcess)
            .onErrorResumeNext(loadNextAsset())
            .doOnSuccess { asset -> assetProcess.asset = asset }
            .map { assetProcess }
            .doOnError { ex -> onAssetLoadFailed(assetProcess, ex) }
            .doOnSuccess { ap -> onAssetLoadSuccess(ap) }
            .doOnSubscribe { currentLoad = assetProcess to it }
            .subscribe({
                loadAllAssets()
            }, {
                Timber.e(it)
            })

        return true
    }

    /**
     * When nothing is idle, this calls onAllAssetsLoaded and fails with
     * AllAssetsAreLodedException. Otherwise it uploads the first idle process.
     */
    private fun loadNextAsset(): Single<ASSET> {
        val asset = nextAsset()

        return if (asset == null) {
            onAllAssetsLoaded()
            Single.error(AllAssetsAreLodedException())
        } else {
            uploadAsset(asset)
        }
    }

    /**
     * Both receivers are given the live list object itself, not a copy of it.
     */
    private fun notifyAssetProcessesUpdated() {
        listListener(assetProcesses)
        processesSubject.onNext(assetProcesses)
    }

    private fun onAssetLoadFailed(
        assetProcess: AssetLoadProcess<ASSET>,
        ex: Throwable
    ) {
        Timber.e(ex)
        // currentLoad is cleared before the callbacks run, so a listener that calls addFiles or
        // markIdle can start the next upload.
        this.currentLoad = null
        updateProcess(assetProcess) { status = LoadStatus.ERROR }
        notifyAssetProcessesUpdated()
        errorListener(assetProcess, ex)
    }

    private fun onAssetLoadSuccess(ap: AssetLoadProcess<ASSET>) {
        this.currentLoad = null
        updateProcess(ap) { status = LoadStatus.LOADED }
        notifyAssetProcessesUpdated()
        processListener(ap)
    }

    // Replaces a listed process by an updated copy at the same position
    private fun updateProcess(
        assetProcess: AssetLoadProcess<ASSET>,
        update: AssetLoadProcess<ASSET>.() -> Unit
    ): AssetLoadProcess<ASSET> = synchronized(assetProcesses) {
        val index = assetProcesses.indexOfFirst { a -> a.queryNum == assetProcess.queryNum }
        var otherAssetProcess = assetProcess

        // A process that is no longer listed, for example after removeProcess, is updated in place
        // and not put back into the list.
        if (index > -1) {
            assetProcesses.removeAt(index)
            otherAssetProcess = otherAssetProcess.copy()
            otherAssetProcess.update()

            assetProcesses.add(index, otherAssetProcess)
        } else {
            otherAssetProcess.update()
        }

        otherAssetProcess
    }

    // The members above under the names other callers use.
    fun items(): List<AssetLoadProcess<ASSET>> = assetProcesses

    fun assetsStream(): Observable<List<AssetLoadProcess<ASSET>>> = observeProcesses()

    fun hasAssets() = hasProcesses()

    fun cancel(assetProcess: AssetLoadProcess<ASSET>) = removeProcess(assetProcess)

    fun retry(assetProcess: AssetLoadProcess<ASSET>) = markIdle(assetProcess)

    fun enqueue(assetProcess: AssetLoadProcess<ASSET>): Single<ASSET> = uploadAsset(assetProcess)

    fun startAssetLoad(files: List<File>) = addFiles(files)

    fun dispose() = clear()

    /**
     * Replaces any listener already set instead of adding a second one.
     */
    fun addOnAssetLoadedListener(listener: (AssetLoadProcess<ASSET>) -> Unit) {
        processListener = listener
    }

    fun addOnLoadErrorListener(listener: (AssetLoadProcess<ASSET>, Throwable) -> Unit) {
        errorListener = listener
    }

    fun addOnLoadCompletedListener(listener: () -> Unit) {
        onAllAssetsLoaded = listener
    }

    companion object {
        /**
         * Created on the first call to instance() and then shared by every caller.
         */
        private val sharedImageQueue by lazy { createImageQueue() }

        /**
         * The image queue shared by callers that upload one image at a time.
         */
        fun instance(): AssetQueue<ImageMedia> = sharedImageQueue

        /**
         * A new queue for the asset kind; images are the kind callers upload.
         */
        @Suppress("UNCHECKED_CAST")
        inline fun <reified A : MediaItem<*>> create(): AssetQueue<A> = when (A::class) {
            // Only ImageMedia has a queue; any other type throws IllegalArgumentException.
            ImageMedia::class -> createImageQueue() as AssetQueue<A>
            else -> throw IllegalArgumentException("No asset queue for ${A::class.java.name}")
        }

        fun queue(gallery: GalleryAsset): GalleryImageUploader = createUploader(gallery)

        /**
         * Maps each media type to the entity type name the parser expects, for example DOCUMENT to
         * "document".
         */
        fun getEntityType(assetType: AssetType) = when (assetType) {
            AssetType.IMAGE -> "assetImage"
            AssetType.GALLERY -> "assetGallery"
            AssetType.VIDEO -> "assetVideo"
            AssetType.AUDIO -> "assetAudio"
            AssetType.DOCUMENT -> "document"
        }

        fun createImageQueue(): AssetQueue<ImageMedia> {
            return AssetQueue(AssetType.IMAGE, ::ImageMedia)
        }

        fun createUploader(gallery: GalleryAsset): GalleryImageUploader {
            return GalleryImageUploader(gallery)
        }
    }
}
