package biz.i20.campuzcore.app.core.component.partials

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import biz.i20.campuzcore.component.BaseObjectComponent
import biz.i20.campuzcore.ui.activity.screen.ScreenActivity
import biz.i20.data.database.entity.EntityNode

/**
 * A block of a component's page: it builds its view from the component's entity and hides it
 * when it has nothing to show.
 */
abstract class BasePart(protected val parentComponent: BaseObjectComponent) {

    lateinit var root: View

    val activity: ScreenActivity get() = parentComponent.activity

    val dataStore: EntityNode get() = parentComponent.componentObject.getNode()

    abstract fun createView(ctx: Context, inflater: LayoutInflater, group: ViewGroup?): View

    open fun hasContent() = true

    open fun onBind(view: View) {}

    /**
     * Builds, binds and adds the view; returns whether it has content (and so is shown).
     */
    open fun attachTo(parent: ViewGroup): Boolean {
        val view = createView(parent.context, LayoutInflater.from(parent.context), parent)
        onBind(view)
        val content = hasContent()
        view.visibility = if (content) View.VISIBLE else View.GONE
        parent.addView(view)
        return content
    }
}
