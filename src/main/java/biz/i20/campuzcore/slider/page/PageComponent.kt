package biz.i20.campuzcore.slider.page

import app.access.EntityRepository
import biz.i20.campuzcore.component.BaseComponent
import biz.i20.campuzcore.component.BaseObjectComponent
import biz.i20.data.database.entity.DataObject
import biz.i20.data.database.entity.EntityNode as EntityObject

/**
 * One page of a pager or slider. The pager drives the component lifecycle of its current page;
 * the slide hooks follow it: started on start, shown on resume, paused on pause, hidden on stop.
 * Image pages load and drop their bitmap, video pages stop their playback.
 */
abstract class PageComponent(obj: DataObject<*, *>, parent: BaseComponent?) : BaseObjectComponent(obj, parent) {

    /**
     * The entity the page shows.
     */
    val shownEntity: EntityObject
        get() = getEntity()

    fun getEntity(): EntityObject = dataObject.rootNode()

    /**
     * Reads the shown entity again from the local database, by its id or, without one, by its
     * generated id. False when there is neither or nothing is stored under it.
     */
    fun reloadFromDatabase(): Boolean {
        val shown = getEntity()
        if (shown.id == 0 && shown.generatedId == 0) return false
        val store = EntityRepository.getStore()
        val found = (if (shown.id == 0) store.getByGeneratedId(shown.generatedId)
        else store.findModelByTypeAndId(shown.entityType, shown.id)) ?: return false
        dataObject.entity = found
        return true
    }

    open fun onSlideStarted() {}

    open fun onSlideShown() {}

    open fun onSlidePaused() {}

    open fun onSlideHidden() {}

    open fun loadBitmap() {}

    open fun releaseImage() {}

    open fun clearImage() {}

    open fun stopPlayback() {}

    override fun onStart() {
        super.onStart()
        onSlideStarted()
    }

    override fun onResume() {
        super.onResume()
        onSlideShown()
    }

    override fun onPause() {
        super.onPause()
        onSlidePaused()
    }

    override fun onStop() {
        super.onStop()
        onSlideHidden()
    }
}
