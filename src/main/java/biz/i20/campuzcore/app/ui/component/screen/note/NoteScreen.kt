package biz.i20.campuzcore.app.ui.component.screen.note

import biz.i20.campuzcore.paging.findRegionWith as region
import biz.i20.campuzcore.paging.buildObject as screenComponent
import biz.i20.campuzcore.paging.viewComponent
import biz.i20.campuzcore.screen.component.template.ContentComponent
import biz.i20.campuzcore.ui.activity.screen.ScreenActivity
import biz.i20.data.database.entity.Screen

/**
 * The "note" screen: the note of its entity. Mode 1 (the entity has no note yet) opens the note
 * editor, any other mode shows the note; both get the screen's note params.
 */
class NoteScreen(obj: Screen, screen: ScreenActivity) : ContentComponent(obj, screen) {
    init {
        screenComponent {
            region("content") {
                viewComponent(if (obj.getInt("mode") == 1) "noteEdit" else "noteView") {
                    entity = obj.entity
                    listOf("noteParentId", "mode", "noteIsOther")
                        .mapNotNull { obj.findParam(it) }
                        .forEach { addParam(it) }
                }
            }
        }
    }
}
