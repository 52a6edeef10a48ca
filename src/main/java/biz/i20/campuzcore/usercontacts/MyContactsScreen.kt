/*
 * Sets up a screen as a content screen for the user's own contacts. It sets the template and a
 * localized title, then adds one content region that holds a single component query of type
 * pointUserContactsList.
 */
package biz.i20.campuzcore.usercontacts

import biz.i20.campuzcore.R.string as StringRes
import biz.i20.campuzcore.action.ScreenTemplates
import biz.i20.campuzcore.screen.component.template.ContentComponent
import biz.i20.campuzcore.ui.activity.screen.ScreenActivity
import biz.i20.data.database.entity.EntityQuery
import biz.i20.data.database.entity.Region
import biz.i20.data.database.entity.Screen

class MyContactsScreen(obj: Screen, screen: ScreenActivity) : ContentComponent(obj, screen) {
    /**
     * These edits change the passed Screen object in place, after the ContentComponent constructor
     * has already run with it.
     */
    init {
        obj.template = ScreenTemplates.templateFor("content")
        obj.setValue("name", screen.getString(StringRes.component_user_contacts_list_my_contacts))
        val region = Region("content")
        region.addComponent(createPointsContainer())
        obj.addRegion(region)
    }

    /**
     * Only the type is set on the query, and no entities or other values are added.
     */
    private fun createPointsContainer(): EntityQuery {
        return EntityQuery().also {
            it.type = "pointUserContactsList"
        }
    }
}
