/*
 * A tappable footer that opens the full list behind a trimmed events section. WatchAllFactory
 * packs the master entity, strategy and full entity list into a query. Tapping the inflated layout
 * calls openWatchAll, which asks the strategy for a target and launches it. When the root entity
 * is a user, the user's id is passed along.
 */
package biz.i20.campuzcore.section.component

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import biz.i20.campuzcore.R.layout as LayoutIds
import biz.i20.campuzcore.R.id as ViewIds
import biz.i20.campuzcore.component.BaseComponent
import biz.i20.campuzcore.component.BaseEntityPage
import biz.i20.campuzcore.view.strategy.ComponentStrategy
import biz.i20.data.database.education.UserProfile
import biz.i20.data.database.entity.DataObject
import biz.i20.data.database.entity.EntityNode
import biz.i20.data.database.entity.EntityQuery

/**
 * A more like a simple list button style.
 * Is used as a end of list marker for events-list
 */
class WatchAllComponent(
    obj: DataObject<*, *>, parent: BaseComponent?
) : BaseEntityPage(
    obj, parent
) {

  companion object WatchAllFactory {

    fun create(
        masterEntity: EntityNode, entities: List<EntityNode>, strategyType: String
    ) = EntityQuery().apply {
      entity = masterEntity
      type = "WATCH_ALL_COMPONENT"
      setValue("strategy", strategyType)
      setEntities(entities.toMutableList())
    }
  }

  private fun openWatchAll() {
    val entity = dataObject.rootNode()
    // A profile is built only for entities of type "user"; its id is passed to the opened page.
    val user: UserProfile? = if (entity.isType("user")) UserProfile(
        entity
    ) else null

    // If the strategy yields no target, nothing opens; if paramHolder is null, the schedule values
    // are skipped silently.
    ComponentStrategy.create(dataObject).createEntity(this)?.let {
      if (user != null) {
        it.paramHolder?.putValue("IS_FOREIGN_SCHEDULE", true)
        it.paramHolder?.putValue("FOREIGN_USER_ID", user.id)
      }
      launchPick(it)
    }
  }

  override fun createView(ctx: Context, group: ViewGroup?): View {
    val rootView = LayoutInflater.from(ctx)
        .inflate(LayoutIds.component_watch_all, group, false)

    // Taps are caught by the click_interceptor view inside the layout, not by the root view.
    rootView.findViewById<ConstraintLayout>(ViewIds.click_interceptor).setOnClickListener {
      openWatchAll()
    }

    return rootView
  }
}
