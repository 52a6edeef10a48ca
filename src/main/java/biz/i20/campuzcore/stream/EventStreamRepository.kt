package biz.i20.campuzcore.stream

import biz.i20.campuzcore.model.DataLayerItem
import biz.i20.campuzcore.model.content.Synopsis
import biz.i20.campuzcore.network.ZalveroApiManager
import biz.i20.campuzcore.network.ProtobrainApiManager
import biz.i20.campuzcore.network.response.ListResponse
import biz.i20.campuzcore.attach.menu.StreamList as EventsList
import biz.i20.campuzcore.attach.menu.Stream
import biz.i20.data.network.response.ServerException
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import java.io.IOException
import java.util.concurrent.TimeUnit
import retrofit2.Response
import timber.log.Timber

/**
 * Single instance handed out by acquire; release drops it, so the next acquire builds a new
 * repository with fresh caches and state.
 */
internal class EventStreamRepository private constructor() {
    
    private val currentStreamSubj = BehaviorSubject.create<MaybeModel<Stream>>()
        
    private val dummyVideos = PublishSubject.create<MaybeModel<Synopsis>>()
    
    private var eventsListCache: Observable<EventsList>? = null
    
    private var filteredEventsList: Observable<EventsList>? = null
    
    /**
     * flatMap keeps earlier video requests running, so a result for an older stream can still be
     * emitted after a newer stream was set. Models pushed to dummyVideos are merged in unchanged.
     */
    private val streamVideos: Observable<MaybeModel<Synopsis>> = currentStreamSubj.flatMap(::flatMapStreamOptionalToVideoStream)
        .mergeWith(dummyVideos)
    
    private var currentStream: Stream? = null
        
    private var previousEventList: EventsList = EventsList()
    
    companion object {
        private var instance: EventStreamRepository? = null
        
        // Lives in the companion, so it is shared by all instances and survives release; only
        // acquire or setPaused clears it.
        private var isPaused: Boolean = false
        
        fun setPaused(value: Boolean) {
            isPaused = value
        }
        
        @JvmStatic
        @JvmName("getOrCreate")
        fun acquire(): EventStreamRepository {
            // Reuses the existing instance if there is one, and always clears the paused flag.
            val repository = instance ?: EventStreamRepository()
            instance = repository
            setPaused(false)
            return repository
        }
        
        fun release() {
            instance = null
            instance
        }
        
        // The interval tick value is ignored; only the flag matters.
        private fun isNotPaused(it: Long) = !isPaused
        
        private fun loadEventsInfo2(it: Long): Single<Response<*>> {
            return ZalveroApiManager.current().getEventsInfo().map<Response<*>> { it }
        }
        
        private fun parseEventsList(response: Response<*>): EventsList {
            val eventsList = if (response.isSuccessful) {
                // A null body fails this cast, and the failure is retried like any other error.
                response.body() as EventsList
            } else {
                // Reading the error body can throw IOException; that case is also turned into a
                // ServerException.
                try {
                    val errorMessage = response.errorBody()?.string()
                    throw ServerException(errorMessage)
                } catch (e: IOException) {
                    Timber.e(e)
                    throw ServerException(e.message)
                }

            }
            return eventsList
        }
        
        private fun updatePreviousEventList(repository: EventStreamRepository, v: EventsList) {
            repository.previousEventList = v
        }
        
        private fun retryDelay(it: Throwable): Observable<Long> {
            // Every error waits 20 seconds, then resubscribes. Retrying never stops.
            return Observable.timer(20, TimeUnit.SECONDS)
        }
        
        private fun retryAfterDelay(errors: Observable<Throwable>): Observable<Long> {
            return errors.flatMap(::retryDelay)
        }
        
        private fun onVideoStreamError(it: Throwable): Single<MaybeModel<Synopsis>> {
            Timber.e(it)
            return Single.just(MaybeModel())
        }
        
        private fun wrapVideo(it: Synopsis) = MaybeModel<Synopsis>(it)
        
        // An empty data list throws here; onErrorResumeNext in flatMapStreamOptionalToVideoStream
        // turns that into an empty MaybeModel.
        private fun getFirstDataLayerId(it: ListResponse<DataLayerItem>): Int {
            return it.data[0].itemId
        }
        
        private fun toFirstFragment(it: ListResponse<Synopsis.FragmentSummary>): Synopsis.FragmentSummary {
            return it.data[0]
        }
        
        private fun toSynopsis(it: Synopsis.FragmentSummary): Synopsis {
            return Synopsis().apply {
                this.fragment = it
            }
        }
    }
    
    
    /**
     * puts the repository in 'paused' mode. sending http requests
     * is skipped until [acquire] or [setPaused] clears the flag
     */
    fun pause() {
        setPaused(true)
    }
    
    /**
     * sets the current stream. emits a new
     * [MaybeModel] in the [.currentStreamSubj]
     *
     * @param stream the new current stream
     */
    fun setCurrentStream(stream: Stream?) {
        currentStream = stream
        currentStreamSubj.onNext(MaybeModel(stream))
    }
    
    fun getCurrentStream(): Stream? {
        return currentStream
    }
    
    /**
     * emits an up-to-date list of events coming from the server.
     * additional propagations are performed based on a state that
     * is maintained inside the stream. theses are:
     *
     *  1. distinct propagations. consecutive equal lists are removed
     *  1. [.isPaused] http requests are blocked while paused
     *
     * @return hot one-to-many events list observable
     */
    fun getEventsList(): Observable<EventsList>{
        // A paused tick is dropped and sends no request, but the interval keeps ticking.
        // Resubscribing after an error restarts the interval, and its initial delay of 0 fires a
        // request at once.
        val eventsList = eventsListCache ?: Observable.interval(0, 20, TimeUnit.SECONDS)
                .filter(::isNotPaused)
                .flatMapSingle(::loadEventsInfo2)
                .map(::parseEventsList)
                .retryWhen(::retryAfterDelay)
                .distinctUntilChanged()
                .replay(1)
                .autoConnect()
        // Cached so that each repository runs a single shared poll.
        eventsListCache = eventsList
        return eventsList
    }
    
    /**
     * passes over the global events list source and only propagates lists for
     * which the current stream must be updated. The propagation is subject
     * to the truth of [.shouldRefreshEvents].
     *
     * @return filtered, hot, one-to-many observable of events list
     */
    fun getFilteredEventsList(): Observable<EventsList> {
        // currentStream and previousEventList are read each time a list arrives, not when this is
        // built. A list that passes becomes previousEventList only after the check.
        val filtered = filteredEventsList ?: getEventsList().filter(::shouldRefreshEvents)
                .doOnNext { updatePreviousEventList(this, it) }
        filteredEventsList = filtered
        return filtered
    }
    
    /**
     * @return one-to-many observable of [MaybeModel] of stream video.
     * each time the current stream changes as a result of [.setCurrentStream],
     * it emits the video of the new stream, or an empty MaybeModel when the
     * stream has no video in progress or the request fails. models emitted
     * through [.dummyVideos] are passed on as well.
     */
    fun getStreamVideos(): Observable<MaybeModel<Synopsis>> {
        return streamVideos
    }
    
    /**
     * decides if a streams list was received that match the
     * conditions that the application should refresh the list
     * of active streams and show the user the available streams.
     * at the moment, These conditions are:
     *  1. there is no current stream
     *  1. the list of active streams has changed since the previous
     * list and the current list. See [.eventListChanged]
     *  1. the current stream has expired. See [.hasActiveStreamEnded]
     *
     * @param streams the emitted list of streams
     */
    private fun shouldRefreshEvents(streams: EventsList): Boolean {
        val noActiveStream = currentStream == null
        val unequalLists = eventListChanged(streams)
        val expiredCurrentStream = hasActiveStreamEnded(streams)
        // Any one condition is enough to refresh.
        return noActiveStream || unequalLists || expiredCurrentStream
    }
    
    /**
     * compares the list of stream ids from the current list of stream and the
     * previous known list of streams. note that ids of finished streams are
     * filtered before comparison. if the lists of compared stream ids differ,
     * the method returns true
     */
    private fun eventListChanged(streams: EventsList): Boolean {
        val currentIds = toStreamIdList(streams)
        val previousIds = toStreamIdList(previousEventList)
        // The comparison depends on order, so the same ids in a different order count as a change.
        return currentIds != previousIds
    }
    
    /**
     * @return true if the current active stream is in [Stream.Status.FINISHED]
     * status or is not found in the list. false if there is no current stream,
     * or the stream is found and not finished
     */
    private fun hasActiveStreamEnded(streams: EventsList): Boolean {
        if (currentStream != null) {
            for (stream in streams.streams) {
                // The first stream with a matching id decides the result.
                if (stream.streamId == getCurrentStream()!!.streamId) {
                    return stream.status == Stream.Status.FINISHED
                }
            }
        } else {
            return false
        }
        // Reached when the current stream is missing from the list, which counts as ended.
        return true
    }
    
    private fun toStreamIdList(streams: EventsList): List<Int> {
        return streams.streams
                .filterNot { it.status == Stream.Status.FINISHED }
                .map(Stream::getStreamId)
    }
    
    /**
     * if the [MaybeModel] contains a stream model, and if the stream
     * shows its video and is in progress, a network request to request
     * the video of the stream is started. otherwise an empty [MaybeModel]
     * is emitted.
     *
     * @return a one-shot observable of any [Synopsis]
     */
    private fun flatMapStreamOptionalToVideoStream(streamOptional: MaybeModel<Stream>): Observable<MaybeModel<Synopsis>> {
        if (streamOptional.hasModel()) {
            val model = streamOptional.model!!
            if (model.isShowVideoStream()) {
                val status = model.getStatus()
                if (status == Stream.Status.IN_PROGRESS) {
                    return requestVideoStream(model.getStreamId())
                            .map(::wrapVideo)
                            .onErrorResumeNext(::onVideoStreamError).toObservable()
                }
            }
        }
        return Observable.just(MaybeModel())
    }
    
    /**
     * first requests the data layer of the stream. once the
     * returned data layer id is available, the stream data of that
     * data layer is requested and its first fragment is wrapped in a [Synopsis].
     */
    private fun requestVideoStream(streamId: Int): Single<Synopsis> {
        val apiManager = ProtobrainApiManager.current()
        // Two requests in sequence: the data layer id from the first is the input of the second.
        return apiManager.getStreamDataLayerById(streamId).map(::getFirstDataLayerId)
                .flatMap(apiManager::getStreamDataByDataLayerId).map(::toFirstFragment)
                .map(::toSynopsis)
    }
}
