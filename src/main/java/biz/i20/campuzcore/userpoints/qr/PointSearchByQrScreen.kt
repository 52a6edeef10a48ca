/*
 * Builds a full-screen screen whose single content region holds one query of type
 * pointUserSearchByQr. The setup runs in init, so the template and region are in place as soon as
 * the object is constructed.
 */
package biz.i20.campuzcore.userpoints.qr

import biz.i20.campuzcore.action.ScreenTemplates
import biz.i20.campuzcore.screen.component.template.ContentComponent
import biz.i20.campuzcore.ui.activity.screen.ScreenActivity
import biz.i20.data.database.entity.EntityQuery
import biz.i20.data.database.entity.Region
import biz.i20.data.database.entity.Screen

class PointSearchByQrScreen(obj: Screen, screen: ScreenActivity): ContentComponent(obj, screen) {
    init {
        obj.template = ScreenTemplates.templateFor("content_fullscreen")
        val region = Region("content")
        region.addComponent(buildQrSearchContent())
        obj.addRegion(region)
    }

    private fun buildQrSearchContent(): EntityQuery {
        val query = EntityQuery()
        query.type = "pointUserSearchByQr"
        return query
    }
}
