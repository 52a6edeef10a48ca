package biz.i20.campuzcore.sync

import biz.i20.campuzcore.auth.session.NetworkClock
import biz.i20.campuzcore.auth.session.ProtobrainSettings
import biz.i20.campuzcore.model.remote.protobrain.request.FireBmEventModel
import biz.i20.campuzcore.model.remote.data.response.UserInfo
import biz.i20.campuzcore.network.ProtobrainApiManager
import f.c.c0
import f.c.n0.b_2
import f.c.r
import f.c.y

class ProfileSyncManager(
) {
    /**
     * The same instance is passed on here and later mutated by markFinished, so every later time
     * value rewrites the last started model in place.
     */
    private val modelSubject = b_2.r1<FireBmEventModel>()
    private val timeSubject = b_2.r1<Long>()

    private val protobrainApi = ProtobrainApiManager.FACTORY.create()
    private val protoSettings = ProtobrainSettings.create()

    init {
        subscribeToEvents()
    }

    fun startEvent(eventType: Int) {
        val profileId = protoSettings.profileId
        val currentTime = NetworkClock.getTrueTimeSeconds()
        val model =
            FireBmEventModel(
                null,
                profileId,
                eventType,
                FireBmEventModel.Status.STARTED,
                currentTime,
                null
                )
        // With no stored profile id, the profile is fetched first. The id put on the model is read
        // back from protoSettings after applyProfileSettings stored it, not taken from userInfo
        // directly.
        val source = if(profileId == null) {
            protobrainApi.getInfoAboutMe()
                .j { applyProfileSettings(it) }
                .v { loadProfileId(it) }
                .j { setProfileId(model, it) }
                .v { returnModel(model, it) }
        } else {
            y.u(model)
        }
        // The model reaches modelSubject only after postModel has returned. If either request
        // fails, the error lambda runs and nothing is pushed.
        source.n { postModel(it) }
            .G(
                { modelSubject.d(it) },
                { o.a.a.d(it) }
            )
    }

    fun updateTime() {
        timeSubject.d(NetworkClock.getTrueTimeSeconds())
    }

    // Every new time value marks the latest started event as finished and sends it.
    private fun subscribeToEvents() {
        r.n1(
            modelSubject.h0(),
            timeSubject.h0(),
            f.c.g0.b_2 {
                    model: FireBmEventModel,
                    time: Long -> markFinished(model, time)
            })
            .c0 { sendModel(it) }
            .Q0({
                onEventNext(it)
            }, {
                resubscribe(it)
            })
    }

    /**
     * Building the chain again keeps later updateTime calls sending after an error.
     */
    private fun resubscribe(it: Throwable?) {
        o.a.a.d(it)
        subscribeToEvents()
    }

    private fun markFinished(model: FireBmEventModel, time: Long) : FireBmEventModel {
        model.endTime = time
        model.status = FireBmEventModel.Status.FINISHED
        return model
    }

    private fun sendModel(model: FireBmEventModel): c0<FireBmEventModel> {
        // A model with no profile id is sent under id 0.
        return protobrainApi.updateBmFireEvent(model.profileId ?: 0, model)
    }

    private fun applyProfileSettings(userInfo: UserInfo) {
        userInfo.platformClient?.let { protoSettings.platformClientId = it.id }
        userInfo.profile?.let { protoSettings.profileId = it.id }
    }

    private fun loadProfileId(userInfo: UserInfo) : Int {
        return protoSettings.profileId!!
    }

    private fun setProfileId(model: FireBmEventModel, profileId: Int?) {
        model.profileId = profileId
    }

    private fun returnModel(model: FireBmEventModel, profileId: Int) : FireBmEventModel {
        return model
    }

    private fun postModel(createModel: FireBmEventModel): c0<FireBmEventModel> {
        return protobrainApi.createBmFireEvent(createModel)
    }

    private fun onEventNext(it: FireBmEventModel?) {

    }
}
