/*
 * Sets up its Screen entirely in the constructor for rating a user. It assigns the "content"
 * template and sets the screen name to the localized rate-user title. It then adds a "content"
 * region that holds one query of type "pointUserAdd", built on the screen's root node.
 */
package biz.i20.campuzcore.points.rating.vote

import biz.i20.campuzcore.R.string as StringRes
import biz.i20.campuzcore.action.ScreenTemplates
import biz.i20.campuzcore.screen.component.template.ContentComponent
import biz.i20.campuzcore.ui.activity.screen.ScreenActivity
import biz.i20.data.database.entity.EntityNode
import biz.i20.data.database.entity.EntityQuery
import biz.i20.data.database.entity.Region
import biz.i20.data.database.entity.Screen

/**
 * Screen-Komponente zum Bewerten eines Benutzers.
 */
class UserPointRateScreenComponent(obj: Screen, screen: ScreenActivity) : ContentComponent(obj, screen) {
    init {
        obj.template = ScreenTemplates.templateFor("content")
        obj.setValue("name", screen.getString(StringRes.component_user_point_add_rate_user))

        val region = Region("content")
        // The root node passed here is the screen's own, so data set on the screen's entity
        // reaches the component built from the query.
        region.addComponent(buildQuery(obj.rootNode()))
        obj.addRegion(region)
    }

    /**
     * A new query is created on each call, with its type and its entity set to the given node.
     */
    private fun buildQuery(e: EntityNode): EntityQuery {
        val query = EntityQuery()
        query.setType("pointUserAdd")
        query.entity = e
        return query
    }
}
