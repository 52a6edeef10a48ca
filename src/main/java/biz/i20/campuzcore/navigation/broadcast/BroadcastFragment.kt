/*
 * Hosts a broadcast in the component tree by handing view creation and lifecycle events to a
 * BroadcastNavigation. That navigator is built from the broadcast and event ids held in the
 * component object. Factory.newArgs writes those ids into an EntityQuery of type
 * BROADCAST_COMPONENT, and this component reads them back under the same keys.
 */
package biz.i20.campuzcore.navigation.broadcast

import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import biz.i20.campuzcore.component.BaseComponent
import biz.i20.campuzcore.component.BaseObjectComponent
import biz.i20.data.database.entity.DataObject
import biz.i20.data.database.entity.EntityQuery

class BroadcastFragment(obj: DataObject<*, *>, parent: BaseComponent?) : BaseObjectComponent(obj, parent) {
    /**
     * Built during construction, so both id getters below are read once here; later changes to
     * componentObject do not reach the navigator.
     */
    private val navigator =
        BroadcastNavigation(activity, eventId = eventIdParam, broadcastId = broadcastIdParam)

    private val broadcastIdParam get() = componentObject.getInt("PARAM_BROADCAST_ID")
    private val eventIdParam get() = componentObject.getInt("PARAM_EVENT_ID")

    override fun hasBlockingChild(): Boolean = navigator.isBroadcastFragmentVisible()

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Passes the change to every fragment in the activity's manager, not only to those the
        // navigator added.
        activity.supportFragmentManager.fragments.forEach {
            it.onConfigurationChanged(newConfig)
        }
    }

    override fun onRestoreState(bundle: Bundle?) {
        super.onRestoreState(bundle)
        navigator.onCreate(bundle)
    }

    override fun onDestroy() {
        super.onDestroy()
        navigator.release()
    }

    override fun onMultiWindowModeChanged(isInMultiWindowMode: Boolean, newConfig: Configuration) {
        super.onMultiWindowModeChanged(isInMultiWindowMode, newConfig)
        navigator.handleConfigChange(isInMultiWindowMode, newConfig)
    }

    override fun createView(ctx: Context, group: ViewGroup?): View {
        return navigator.createView(ctx, group)
    }




    override fun onPause() {
        super.onPause()
        navigator.bindNavigator()
    }

    override fun onBindView(v: View) {
        super.onBindView(v)
        navigator.onViewCreated(v)
        // Hides the shared top bar only after the navigator has set up the bound view.
        cache3.topBar?.setTopBarVisible(false)
    }

    companion object Factory {
        /**
         * eventId is stored only when given, so newArgs(7) carries PARAM_BROADCAST_ID 7 and no
         * PARAM_EVENT_ID key.
         */
        fun newArgs(broadcastId: Int, eventId: Int? = null) = EntityQuery().apply {
            putValue("PARAM_BROADCAST_ID", broadcastId)
            if (eventId != null) {
                putValue("PARAM_EVENT_ID", eventId)
            }
            type = "BROADCAST_COMPONENT"
        }
    }
}
