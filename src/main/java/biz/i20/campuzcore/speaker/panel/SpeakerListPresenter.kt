/*
 * Feeds a SpeakerTableHolder from a SpeakerInfoStore. load and loadFromEntity replace the stored
 * data and then refresh, and attaching a view also refreshes, so the table shows the current data
 * whether the data or the view arrives first. While no view is attached, refresh renders nothing.
 */
package biz.i20.campuzcore.speaker.panel

import android.app.Activity
import biz.i20.campuzcore.view.EventAdapter
import biz.i20.data.database.entity.EntityNode

class SpeakerListPresenter(
    private val activity: Activity,
    private val interactor: SpeakerInfoStore) : EventAdapter<SpeakerTableHolder>(SpeakerTableHolder.HolderFactory) {

    val hasUsers: Boolean get() = interactor.usersByRelType.isNotEmpty()

    override fun onViewAttached(holder: SpeakerTableHolder) {
        super.onViewAttached(holder)
        refresh()
    }

    fun load(users: Map<String, List<EntityNode>>, speakerInfos: Map<Int, EntityNode>) {

        interactor.replaceData(users, speakerInfos)
        refresh()
    }

    fun loadFromEntity(entity: EntityNode) {

        // Users are the entity's "user" entries grouped by groupByType, and speaker infos are
        // keyed by their id; when two infos share an id, associateBy keeps the last one.
        load(entity.groupByType("user"), entity.speakerInfoList().associateBy { it.id })
    }

    fun refresh() {
        getView()?.render(
            activity,
            interactor.usersByRelType,
            interactor.speakerInfos)
    }

    companion object Factory {

        fun create(activity: Activity) =
            SpeakerListPresenter(activity, SpeakerInfoStore())
    }
}
