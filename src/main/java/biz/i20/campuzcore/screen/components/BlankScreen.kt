/*
 * Wraps a Screen as a ContentComponent, adding no regions, values or overrides of its own.
 */
package biz.i20.campuzcore.screen.components

import biz.i20.campuzcore.screen.component.template.ContentComponent
import biz.i20.campuzcore.ui.activity.screen.ScreenActivity
import biz.i20.data.database.entity.Screen

class BlankScreen(obj: Screen, screen: ScreenActivity): ContentComponent(obj, screen) {

}
