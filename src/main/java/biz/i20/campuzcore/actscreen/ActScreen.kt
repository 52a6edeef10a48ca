/*
 * Hosts an ActPlayerView presenter inside a component. buildParams serializes an ActivityItem to
 * JSON under PARAM_ACT_INFO in an EntityQuery typed ACT_COMPONENT, and parseActInfo reads that
 * same key back from componentObject to build the presenter. Each lifecycle override calls super
 * first and then forwards to the presenter, so the component's own handling always runs before the
 * player's.
 */
package biz.i20.campuzcore.actscreen

import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import biz.i20.campuzcore.component.BaseComponent
import biz.i20.campuzcore.component.BaseObjectComponent
import biz.i20.campuzcore.translation.pager.ScreenActions
import biz.i20.data.database.entity.DataObject
import biz.i20.data.database.entity.EntityQuery
import biz.i20.fire_android.activity.ActivityItem
import biz.i20.fire_android.feature.actscreen.ActPlayerView
import com.google.gson.Gson

class ActScreen(obj: DataObject<*, *>, parent: BaseComponent?): BaseObjectComponent(obj, parent) {

	companion object {

		/**
		 * The key written here must match the one parseActInfo reads, or the presenter gets an
		 * empty activity item.
		 */
		fun buildParams(act: ActivityItem): EntityQuery {
			return EntityQuery().apply {
				setType("ACT_COMPONENT")
				putValue("PARAM_ACT_INFO", Gson().toJson(act))
			}
		}

	}

	/**
	 * Built during construction, so parseActInfo runs here and needs componentObject and activity
	 * ready by the time the base constructor returns.
	 */
	private val presenter = ActPlayerView(activity,parseActInfo(), actionListener = ScreenActions(this))


	private fun parseActInfo(): ActivityItem {
		val info = componentObject.getString("PARAM_ACT_INFO")

		return Gson().fromJson(info, ActivityItem::class.java)
	}

	override fun hasBlockingChild(): Boolean {
		// When the presenter is landscape-locked, its onVideoTapped result answers the question.
		// When it is not locked, or that call yields null, the base class answer is used.
		return (if (presenter.isLandscapeLocked) presenter else null)?.onVideoTapped()?: super.hasBlockingChild()

	}

	override fun onConfigurationChanged(newConfig: Configuration) {
		super.onConfigurationChanged(newConfig)
		presenter.onConfigurationChanged(newConfig)
	}

	override fun onDestroy() {
		super.onDestroy()
		presenter.clearView()
	}


    override fun onStop() {
        super.onStop()
        presenter.checkFullscreenPermission()
    }


    override fun onMultiWindowModeChanged(isInMultiWindowMode: Boolean, newConfig: Configuration) {
        super.onMultiWindowModeChanged(isInMultiWindowMode, newConfig)
        presenter.onFullscreenConfigChanged(isInMultiWindowMode, newConfig)
    }

    override fun createView(ctx: Context, parent: ViewGroup?): View {
		return presenter.createView(ctx,parent)
	}

	override fun onPause() {
		super.onPause()
		presenter.bindNavigator()
	}

	override fun onCreate(savedInstanceState: Bundle) {
		super.onCreate(savedInstanceState)
		presenter.onCreate(savedInstanceState)
	}

	override fun onResume() {
		super.onResume()
		presenter.onResume()
	}

	override fun onDestroyView() {
		super.onDestroyView()
		presenter.onDestroyView()
	}
	
	override fun onBindView(v: View) {
		super.onBindView(v)
		presenter.onViewCreated(v)
		// Runs after the presenter has its view, and hides the top bar so the player screen has no
		// top bar.
		cache3.topBar?.setTopBarVisible(false)
	}
}
