/*
 * Builds this content component's screen description inside its initializer through the paging
 * DSL, so the layout is set during construction, right after the ContentComponent constructor has
 * run with the same screen object and activity.
 */
package biz.i20.campuzcore.stream

import biz.i20.campuzcore.R.string as StringRes
import biz.i20.campuzcore.screen.component.template.ContentComponent
import biz.i20.campuzcore.paging.dsl.addComponentNode
import biz.i20.campuzcore.paging.findRegionWith as region
import biz.i20.campuzcore.paging.buildObject as screenComponent
import biz.i20.campuzcore.ui.activity.screen.ScreenActivity
import biz.i20.data.database.entity.Screen

class MediaBoxContentComponent(
    obj: Screen,
    screen: ScreenActivity
) : ContentComponent(obj, screen) {
    /**
     * Title comes from the media box list string; the content region holds a single
     * fireMediaBoxList component.
     */
    init {
        screenComponent(this) {
            // The name is read once from the activity's resources, so it stays as resolved at
            // construction time.
            setValue("name", screen.getString(StringRes.component_media_box_list))
            region("content") {
                addComponentNode(this, "fireMediaBoxList")
            }
        }
    }
}
