/*
 * Fills in the passed screen object while the component is constructed: it gets the content
 * template and one content region holding a query of type pointUserSearch, which is the only data
 * this screen carries.
 */
package biz.i20.campuzcore.userpoint

import biz.i20.campuzcore.action.ScreenTemplates
import biz.i20.campuzcore.screen.component.template.ContentComponent
import biz.i20.campuzcore.ui.activity.screen.ScreenActivity
import biz.i20.data.database.entity.EntityQuery
import biz.i20.data.database.entity.Region
import biz.i20.data.database.entity.Screen

/**
 * Screen with a single content region holding the user point search component
 * */
class PointSearchDataSetup(obj: Screen, screen: ScreenActivity): ContentComponent(obj, screen) {

    init {
        obj.template = ScreenTemplates.templateFor("content")
        val region = Region("content")
        region.addComponent(createPointSearchData())
        obj.addRegion(region)
    }

    private fun createPointSearchData(): EntityQuery {
        // The query carries only its type and no other parameters.
        val query = EntityQuery()
        query.setType("pointUserSearch")
        return query
    }
}
