/*
 * A Kotpref model that stores a PrefStorage list of synopses as Gson JSON, next to a
 * BehaviorSubject seeded with Unit.
 */
package biz.i20.campuzcore.ng.engine.manager.protobrain

import biz.i20.campuzcore.model.content.Synopsis
import com.chibatching.kotpref.KotprefModel
import com.chibatching.kotpref.gsonpref.gsonPref
import com.google.gson.annotations.SerializedName
import io.reactivex.subjects.BehaviorSubject

class LocalSynopsisStorage : KotprefModel() {
    class PrefStorage {
        @SerializedName("localSynopses")
        private var synopses: MutableList<Synopsis> = mutableListOf()
    }

    private val prefStorage by gsonPref(PrefStorage())

    /**
     * createDefault gives every new subscriber Unit at once.
     */
    private var changes = BehaviorSubject.createDefault(Unit)

}
