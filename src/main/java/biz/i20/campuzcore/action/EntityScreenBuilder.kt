/*
 * Builds the Screen and EntityQuery objects that describe app screens and their components. Each
 * method creates a fresh object, sets its type string and copies the needed values onto it. A date
 * changer component gets its dates in one of two ways: a list of date entities, or a flag to read
 * them from the content. entityScreen sends user entities to the private office screen. Templates
 * are attached either through ScreenTemplates or by name from TemplateRepository.
 */
package biz.i20.campuzcore.action

import biz.i20.campuzcore.profile.edit.ProfileFieldType
import biz.i20.data.database.entity.EntityNode
import biz.i20.data.database.entity.EntityQuery
import biz.i20.data.database.entity.Screen
import app.realm.repository.TemplateRepository

object EntityScreenBuilder {

    /**
     * Returns the same singleton, so callers can reach it through a property.
     */
    val instance: EntityScreenBuilder
        get() = this


    @JvmStatic
    fun createComponent(type : String): EntityQuery {
        return EntityQuery().also { it.type = type }
    }

    @JvmStatic
    fun dateChangerFromEntities(entities: List<EntityNode>): EntityQuery {
        // Each entity gives zero or more dates, and flatMap joins them in entity order, keeping
        // duplicates where ranges overlap.
        val dates = entities.flatMap {
            val dateStart = it.getLongOrNull("dateStart")
            val dateEnd = it.getLongOrNull("dateEnd")
            // An entity without dateStart is skipped, even if it has dateEnd.
            if (dateStart != null) {
                // The range steps by 86,400 and stops at the last value not above dateEnd: start 0
                // and end 200,000 give 0, 86,400 and 172,800, while an end below the start gives
                // nothing.
                if(dateEnd != null) {
                    // one date per day between start and end
                    (dateStart..dateEnd step(60*60*24))
                }else {
                    listOf(dateStart)
                }

            }else {
                emptyList()
            }
        }.toList()

        return dateChangerWithDates(dates)
    }

    fun fireNextEventScreen() : Screen {
        return Screen("content").also{
            it.type = "fire_next_event_choose"
        }
    }

    fun questionScreen(expertEntity: EntityNode): Screen {
        return Screen(expertEntity).also {
            // A new TemplateRepository is created on each call and the template is looked up by
            // name, not built by ScreenTemplates.
            it.template = TemplateRepository().getByName("content_fullscreen") 
            it.type = "question"

        }
    }

    /**
     * Sets only the useDataFromContent flag and adds no date entities, unlike
     * dateChangerWithDates.
     */
    fun dateChangerScreen() : EntityQuery {
        return createComponent("date_changer").also {
            it.setValue("useDataFromContent", true)
        }
    }

    fun dateChangerWithDates(dates: Collection<Long>) : EntityQuery {
        val dateComponent = createComponent("date_changer")
        // Adds one EntityNode per date, in the collection's order, each holding its date under
        // "date"; an empty collection hands addEntities an empty list.
        dateComponent.addEntities(dates.map {
            EntityNode().also { component->
                component.putValue("date", it)
            }
        })

        return dateComponent
    }

    fun entityScreen(entity: EntityNode, name:String, template : String): Screen {

        val detailScreen: Screen
        // User entities ignore name and template and get the private office screen instead.
        if(entity.isType("user"))
        {
            detailScreen = privateOfficeScreen(entity)
        }
        else{
            detailScreen = Screen(template)
                .also{
                    it.type = entity.type
                    it.entity = entity
                    it.putValue("title", entity.getString("name"))
                    it.putValue("name", name)
                }
        }
        return detailScreen;
    }

    fun fireScreen(entity: EntityNode?) : Screen {
        return Screen("content").also {
            it.type = "fire"

            // A null entity gives a fire screen with neither an entity nor a title.
            if (entity != null) {
                    it.entity = entity
                    it.putValue("title", entity.getString("name"))
                }

            }

    }


    fun requiredInputScreen() : Screen {
        return Screen().also {
            it.type = "REQUIRED_INPUT_CODE"
        }
    }


    fun privateOfficeEditScreen(mode : ProfileFieldType) : Screen {
        val screen = Screen()
        screen.template = ScreenTemplates.templateFor(ScreenTemplates.CONTENT_TEMPLATE)
        screen.type = "privateOffice_EDIT"
        // Stores the mode's id, not the mode itself, under PROFILE_SCREEN_MODE.
        screen.putValue("PROFILE_SCREEN_MODE", mode.id)

        return screen
    }

    fun currentEventsListScreen() : Screen {
        return Screen("content").also {
            it.type = "list"
            it.putValue("isCurrentEvents", true)
        }
    }

    fun privateOfficeScreen(user: EntityNode) : Screen
    {
        return Screen(user).also {
            it.template = ScreenTemplates.templateFor(ScreenTemplates.CONTENT_FULLSCREEN_TEMPLATE)
            it.type = "privateOffice"


        }

    }

    /**
     * Copies name and backgroundImage from the given screen onto a new topbar component.
     */
    fun topbarComponent(componentObject: Screen) = EntityQuery()
        .also { component->
            component.type = "topbar"

            val name = componentObject.getString("name")
            val backgroundImage = componentObject.getLong("backgroundImage")

            component.putValue("name",name)
            component.putValue("backgroundImage", backgroundImage)
        }

    /**
     * Chains putValue calls on the wrapped component, changing it in place; getComponent returns
     * that same object.
     */
    class PropertyBuilder(private val componentObject: EntityQuery) {

        fun put(key : String, value : Any?) : PropertyBuilder{
            componentObject.putValue(key, value)
            return this
        }

        fun getComponent() : EntityQuery {
            return componentObject
        }
    }


}
