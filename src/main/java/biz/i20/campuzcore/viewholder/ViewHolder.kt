/*
 * Wraps a root view for a list item. String lookups and alerts go through a ContextLogger, and
 * enabled and visibility changes go through a ViewWrapper, both built from root at construction.
 * Every method is open so subclasses can override it.
 */
package biz.i20.campuzcore.viewholder

import android.content.Context
import android.view.View

abstract class ViewHolder(
    // The property's JVM getter is renamed so that it does not clash with getRoot() below.
    @get:JvmName("rootView") val root: View
) {

    private val logger = ContextLogger(root.context)
    private val viewWrapper = ViewWrapper(root)
    open val context: Context
        get() = viewWrapper.context

    open fun getString(resourceId: Int) = logger.getString(resourceId)
    open fun getFormattedString(resourceId: Int, vararg args: Any): String =
        logger.getFormattedString(resourceId, *args)

    open fun logError(e: Throwable) = logger.logError(e)
    open fun logDebug(resourceId: Int) = logger.logDebug(resourceId)
    open fun logMessage(resourceId: Int) = logger.logMessage(resourceId)
    open fun logNotice(resourceId: Int) = logger.logNotice(resourceId)
    open fun logWarning(resourceId: Int) = logger.logWarning(resourceId)

    /**
     * Applies to the root and all of its descendants. A view stays clickable only if it is enabled
     * and has a click listener.
     */
    open fun setEnabledState(state: Boolean) {
        viewWrapper.setEnabledDeep(state)
    }

    /**
     * Hiding uses GONE, so a hidden item takes no layout space.
     */
    open fun setVisibleState(state: Boolean) {
        viewWrapper.setVisible(state)
    }

    /**
     * Java callers reach the same view through both rootView() and getRoot().
     */
    fun getRoot(): View = root

}
