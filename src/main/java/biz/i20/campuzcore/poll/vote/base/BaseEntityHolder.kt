/*
 * Base for holders tied to a parent component. Content is shown when the parent's forceToContent
 * flag or the subclass's own flag is true.
 */
package biz.i20.campuzcore.poll.vote.base

import biz.i20.campuzcore.component.BaseComponent
import biz.i20.data.database.entity.getBooleanOr

abstract class BaseEntityHolder<Parent : BaseComponent, Model>(protected val parent: Parent) {

    abstract val isForcedContent: Boolean
    private val forcedByParent = parent.componentObject.getBooleanOr("forceToContent")
    val shouldShowContent get() = forcedByParent || isForcedContent

    companion object
}
