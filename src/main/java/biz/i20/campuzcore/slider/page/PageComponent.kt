package biz.i20.campuzcore.slider.page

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
    val contentTrigger: EntityObject
        get() = getEntity()

    fun getEntity(): EntityObject = dataObject.rootNode()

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
