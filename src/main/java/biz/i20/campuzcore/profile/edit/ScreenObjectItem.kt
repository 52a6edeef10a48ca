package biz.i20.campuzcore.profile.edit

import biz.i20.campuzcore.paging.findRegionWith as region
import biz.i20.campuzcore.paging.buildObject as screenComponent
import biz.i20.campuzcore.paging.setContentValue
import biz.i20.campuzcore.paging.viewComponent
import biz.i20.campuzcore.screen.component.template.ContentComponent
import biz.i20.campuzcore.ui.activity.screen.ScreenActivity
import biz.i20.data.database.entity.Screen

class ScreenObjectItem(obj: Screen, screen: ScreenActivity) : ContentComponent(obj, screen) {
  init {
    screenComponent {
      // Clearing regions leaves only the "content" region built below.
      regions.clear()
      setContentValue("content")
      region("content") {
        // The edit view takes the built screen's fields and the source object's data.
        viewComponent(this, "privateOffice_EDIT") {
          // this@screenComponent takes the outer screen's fields, not the view component's own
          // fields.
          fields.addAll(this@screenComponent.fields)
          objectData = obj.objectData
        }
      }
    }
  }
}
