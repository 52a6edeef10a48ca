/*
 * Works out which entity the screen shows while the component is being built and, unless a
 * subclass opts out, registers it on the screen as the "content" query. Each pause refetches that
 * entity by its type and id.
 */
package biz.i20.campuzcore.screen.component.template

import biz.i20.campuzcore.ui.activity.screen.ScreenActivity
import biz.i20.data.database.entity.EntityNode
import biz.i20.data.database.entity.EntityQuery
import biz.i20.data.database.entity.Screen
import app.access.EntityRepository

open class ContentComponent(obj: Screen, screen: ScreenActivity) : ScreenComponent(obj, screen) {
    var content: EntityNode? = null
        protected set

    init {
        val type = obj.type
        val contentNode = obj.rootNode()
        // A blank root type with a nonzero screen id loads the entity by the screen's type and id.
        // Any other non-empty root type, including a whitespace-only type with id 0, uses the root
        // node itself. Otherwise content stays null.
        if (contentNode.type.isBlank() && obj.id != 0) {
            content = EntityRepository.findEntity(
                type,
                obj.id
            )
        } else if (contentNode.type.length > 0) {
            content = contentNode
        }
        content?.let {
            if (shouldAttachContent()) {
                obj.addComponent("content", EntityQuery(it), true)
            }
        }
    }

    /**
     * Subclasses return false to keep the content query off the screen. This is called from init,
     * so an override runs before the subclass's own fields are initialized.
     */
    protected open fun shouldAttachContent(): Boolean = true

    protected fun reloadContent() {
        content?.let {
            content = EntityRepository.findEntity(
                it.type,
                it.id
            )
        }
    }

    override fun onPause() {
        super.onPause()
        reloadContent()
    }
}
