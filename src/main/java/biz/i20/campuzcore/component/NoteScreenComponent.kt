/*
 * A screen component for notes that adds nothing to ScreenComponent and passes the screen and its
 * activity straight through.
 */
package biz.i20.campuzcore.component

import biz.i20.campuzcore.screen.component.template.ScreenComponent
import biz.i20.campuzcore.ui.activity.screen.ScreenActivity
import biz.i20.data.database.entity.Screen

class NoteScreenComponent(obj: Screen, screen: ScreenActivity) : ScreenComponent(obj, screen)
