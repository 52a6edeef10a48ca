/*
 * Turns an entity query into an events list grouped by date, and offers factory methods that build
 * those queries. createModelFlow drives loading with a strategy read from dataObject.
 * createListFlow hands the root node and this class's grouping, mapping and decoration methods to
 * EntitySectionComponent. Every factory query gets the same type and differs only in its
 * "strategy" value.
 */
package biz.i20.campuzcore.section.component

import biz.i20.campuzcore.collection.model.CollectionDataModel
import biz.i20.campuzcore.collection.model.CollectionModel
import biz.i20.campuzcore.component.BaseComponent
import biz.i20.campuzcore.list.view.EntityListComponent
import biz.i20.campuzcore.location.Location
import biz.i20.campuzcore.schedule.section.DateSectionGrouper
import biz.i20.campuzcore.schedule.section.EntityGroup
import biz.i20.campuzcore.ui.list.section.SectionedListComponent
import biz.i20.campuzcore.view.strategy.ComponentStrategy
import biz.i20.data.database.education.UserProfile
import biz.i20.data.database.entity.EntityNode
import biz.i20.data.database.entity.EntityQuery
import biz.i20.data.database.`object`.wrapper.Partner
class EventsSectionListComponent(
    obj: EntityQuery, parent: BaseComponent?
) : EntityListComponent(
    obj, parent
) {

  override fun createModelFlow(): CollectionModel {
    // The strategy derived from dataObject serves as the generator, deciding what the collection
    // model loads.
    val config = ComponentStrategy.create(dataObject)
    return CollectionDataModel.create(
        this, generator = config
    )
  }

  /**
   * Override default grouper since that will be done by section grouper
   */
  override fun groupDataEntity(data: List<EntityNode>): List<EntityGroup> {
    // Dates are grouped with the activity as context; this same method is passed to the section
    // component as its grouper.
    return DateSectionGrouper(activity, true).group(data)
  }

  /**
   * The method references bind this instance's behaviour into the section component, and
   * rootNode() becomes the master entity for its watch-all footer.
   */
  override fun createListFlow(): SectionedListComponent = EntitySectionComponent(
      dataObject.rootNode(), this, ::groupDataEntity, ::mapEntitiesToComponents, ::computeItemDecorations
  )

  companion object FACTORY {

    fun forEntity(entity: EntityNode): EntityQuery = buildStrategy(entity, "default")

    fun forPlace(place: Location): EntityQuery = buildStrategy(place.entity, "place")

    fun forSection(section: Partner): EntityQuery = buildStrategy(section.entity, "section")

    fun forUser(
        user: UserProfile
    ): EntityQuery {
      // The strategy key depends on whether the profile is the current user; the schedule flag and
      // user id are added in both cases.
      val localKey = if (user.isCurrentUser) {
        "user_me"
      } else "user_another"

      val query = buildStrategy(user.entity, localKey)
      query.putValue("IS_FOREIGN_SCHEDULE", true)
      query.putValue("FOREIGN_USER_ID", user.id)

      return query
    }

    // The strategy string is stored under "strategy", the key EntitySectionComponent reads back
    // when building its watch-all footer.
    fun buildStrategy(e: EntityNode, strategyType: String): EntityQuery {
      return EntityQuery().apply {
        type = "PLACE_EVENTS_SECTION_COMPONENT"
        setValue("strategy", strategyType)
        entity = e
      }
    }
  }
}
