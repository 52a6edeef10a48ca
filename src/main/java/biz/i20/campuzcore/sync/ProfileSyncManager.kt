/*
 * Records timed events for the current profile. startEvent posts a STARTED event to the API and
 * pushes the server's reply into a subject, and each updateTime call supplies an end time. A zip
 * pairs replies and times in arrival order, marks the model FINISHED with that time and sends it
 * as an update. If no profile id is stored yet, startEvent first fetches the user info and saves
 * its ids to settings.
 */
package biz.i20.campuzcore.sync

import timber.log.Timber
import biz.i20.campuzcore.auth.session.NetworkClock
import biz.i20.campuzcore.auth.session.ProtobrainSettings
import biz.i20.campuzcore.model.remote.data.request.FireEvent as FireBmEventModel
import biz.i20.campuzcore.model.remote.data.response.UserInfo
import biz.i20.campuzcore.network.ProtobrainApiManager
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.SingleSource
import io.reactivex.functions.BiFunction
import io.reactivex.subjects.PublishSubject

class ProfileSyncManager(
) {
    /**
     * Both subjects are hot, so a value emitted while no zip chain is subscribed is dropped.
     */
    private val modelSubject = PublishSubject.create<FireBmEventModel>()
    private val timeSubject = PublishSubject.create<Long>()

    private val protobrainApi = ProtobrainApiManager.getCurrent()
    private val protoSettings = ProtobrainSettings.getCurrent()

    init {
        subscribeToEvents()
    }

    fun startEvent(eventType: Int) {
        val profileId = protoSettings.profileId
        val currentTime = NetworkClock.trueTimeSeconds
        val model =
            FireBmEventModel(
                null,
                profileId,
                eventType,
                FireBmEventModel.Status.STARTED,
                currentTime,
                null
                )
        // Without a stored profile, the user info is fetched, its ids are saved, and the model
        // takes the saved profile id. If the response has no profile, loadProfileId throws and the
        // error is only logged.
        val source = if(profileId == null) {
            protobrainApi.getInfoAboutMe()
                .doOnSuccess { applyProfileSettings(it) }
                .map { loadProfileId(it) }
                .doOnSuccess { setProfileId(model, it) }
                .map { returnModel(model, it) }
        } else {
            Single.just(model)
        }
        // The value pushed into modelSubject is the created event returned by the server, not the
        // local model.
        source.flatMap { postModel(it) }
            .subscribe(
                { modelSubject.onNext(it) },
                { Timber.e(it) }
            )
    }

    fun updateTime() {
        timeSubject.onNext(NetworkClock.trueTimeSeconds)
    }

    // Every new time value marks the latest started event as finished and sends it.
    private fun subscribeToEvents() {
        // zip pairs the nth model with the nth time. With two started events and one updateTime,
        // only the first is finished, and the second waits for the next time value.
        Observable.zip(
            modelSubject.hide(),
            timeSubject.hide(),
            BiFunction {
                    model: FireBmEventModel,
                    time: Long -> markFinished(model, time)
            })
            .flatMapSingle { sendModel(it) }
            .subscribe({
                onEventNext(it)
            }, {
                // An error ends the zip chain, so a new one is subscribed. Unpaired values held by
                // the old chain are discarded.
                resubscribe(it)
            })
    }

    private fun resubscribe(it: Throwable?) {
        Timber.e(it)
        subscribeToEvents()
    }

    private fun markFinished(model: FireBmEventModel, time: Long) : FireBmEventModel {
        // Mutates and returns the same instance rather than a copy.
        model.endTime = time
        model.status = FireBmEventModel.Status.FINISHED
        return model
    }

    private fun sendModel(model: FireBmEventModel): SingleSource<FireBmEventModel> {
        // A missing profile id is sent as 0.
        return protobrainApi.updateBmFireEvent(model.profileId ?: 0, model)
    }

    private fun applyProfileSettings(userInfo: UserInfo) {
        userInfo.platformClient?.let { protoSettings.platformClientId = it.id }
        userInfo.profile?.let { protoSettings.profileId = it.id }
    }

    private fun loadProfileId(userInfo: UserInfo) : Int {
        // Reads the id that applyProfileSettings has just written; the userInfo argument is not
        // used.
        return protoSettings.profileId!!
    }

    private fun setProfileId(model: FireBmEventModel, profileId: Int?) {
        model.profileId = profileId
    }

    private fun returnModel(model: FireBmEventModel, profileId: Int) : FireBmEventModel {
        return model
    }

    private fun postModel(createModel: FireBmEventModel): SingleSource<FireBmEventModel> {
        return protobrainApi.createBmFireEvent(createModel)
    }

    private fun onEventNext(it: FireBmEventModel?) {

    }
}
