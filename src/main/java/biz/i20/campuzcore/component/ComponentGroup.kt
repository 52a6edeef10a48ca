/*
 * Groups the components of one screen region and forwards lifecycle, push, result and event calls
 * to them. Factory.create builds each component through FactoryRegistry. A list component with
 * initialPrefetchCount 1 becomes the primary, and the others become its headers or footers. When
 * there is a primary, every dispatch goes to it alone. Otherwise createView stacks the children
 * vertically and wraps them in a scroll view when every child is subscribed.
 */
package biz.i20.campuzcore.component

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import biz.i20.campuzcore.api.DataCallback
import biz.i20.campuzcore.attach.Event
import biz.i20.campuzcore.component.factory2.FactoryRegistry
import biz.i20.campuzcore.list.view.EntityListComponent
import biz.i20.campuzcore.push.notification.AbstractPushNotification
import biz.i20.campuzcore.screen.component.template.ScreenComponent
import biz.i20.campuzcore.sponsor.index.ScrollCallbacks
import biz.i20.campuzcore.ui.widget.observablescrollview.ObservableScrollView
import biz.i20.data.database.entity.EntityNode
import biz.i20.data.database.entity.EntityQuery
import biz.i20.data.database.entity.Region
import biz.i20.data.database.entity.contains
import ui.viewext.addViews

class ComponentGroup(
        parent: ScreenComponent,
        val regionObject: Region,
        val primary: EntityListComponent?,
        val components: List<BaseObjectComponent>
) : BaseComponent(EntityQuery(), parent), DataCallback {
    /**
     * When a primary exists, its answer is returned as is, even false, and the other children are
     * not asked; otherwise the result is true if any child has a blocking child.
     */
    override fun hasBlockingChild(): Boolean {
        val primsub = primary?.hasBlockingChild()

        val r = primsub ?: components.any { it.hasBlockingChild() }
        // the base check still runs, but its result is not returned
        if (!r) super.hasBlockingChild()

        return r
    }

    /**
     * The push reaches every child, because map runs all handlePush calls before any is checked.
     * The primary is called first, and the result is true if any of them consumed the push.
     */
    override fun handlePush(pushController: AbstractPushNotification): Boolean {
        val primconsumed = primary?.handlePush(pushController) ?: false
        return components.map { it.handlePush(pushController) }.any { it } || primconsumed
    }

    private fun createScrollView(context: Context): ObservableScrollView {
        val scrollView = ObservableScrollView(context)
        scrollView.isFillViewport = true
        // The scroll callbacks get this group, the context's hash code and the scroll view itself.
        scrollView.setScrollViewCallbacks(ScrollCallbacks(this, context.hashCode(), scrollView))
        scrollView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        scrollView.setBackgroundColor(Color.TRANSPARENT)
        return scrollView
    }

    /**
     * Only the children receive the result; the base implementation is not called, which is why
     * the missing-super lint check is suppressed.
     */
    @SuppressLint("MissingSuperCall")
    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?, callingPackage: String?) {
        dispatchToComponents { it.onActivityResult(requestCode, resultCode, intent, callingPackage) }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        dispatchToComponents { it.onConfigurationChanged(newConfig) }
    }

    override fun onRestoreState(savedInstanceState: Bundle?) {
        super.onRestoreState(savedInstanceState)
        dispatchToComponents { it.onRestoreState(savedInstanceState) }
    }

    /**
     * Picked entities reach only those targets whose componentObject contains the key
     * "useDataFromContent"; with a primary, only the primary is tested.
     */
    override fun onEntitiesPicked(entities: List<EntityNode>) {
        dispatchToComponents {
            if (it.componentObject.contains("useDataFromContent"))
                it.onEntitiesPicked(entities)
        }
    }

    /**
     * Results travel upward through dispatchEventUp, while onEvent passes events down to the
     * children.
     */
    override fun onResult(eventObject: Event) {
        dispatchEventUp(eventObject)
    }

    override fun onDestroy() {
        super.onDestroy()
        dispatchToComponents { it.onDestroy() }
    }

    override fun onEvent(eventObject: Event) {
        dispatchToComponents { it.onEvent(eventObject) }
    }

    override fun onStart() {
        super.onStart()
        dispatchToComponents { it.onStart() }
    }

    override fun onStop() {
        super.onStop()
        dispatchToComponents { it.onStop() }
    }

    override fun onMultiWindowModeChanged(isInMultiWindowMode: Boolean, newConfig: Configuration) {
        super.onMultiWindowModeChanged(isInMultiWindowMode, newConfig)
        dispatchToComponents { it.onMultiWindowModeChanged(isInMultiWindowMode, newConfig) }
    }

    /**
     * With a primary, the whole region is the primary's view, and its header and footer components
     * are placed inside it.
     */
    override fun createView(ctx: Context, parent: ViewGroup?): View {
        if (primary != null)
            return primary.inflateView(ctx, parent)
        else {
            // This is checked before inflation. If two children are both subscribed, a scroll view
            // wraps the layout; if either is not, the bare layout is returned. An empty list also
            // counts as all subscribed.
            val subscribed = components.all { it.isSubscribed() }
            val linearLayout = LinearLayout(ctx).apply {
                orientation = LinearLayout.VERTICAL
                setBackgroundColor(Color.TRANSPARENT)
                layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.MATCH_PARENT)
            }
            val childViews = components.map { it.inflateView(ctx, linearLayout) }
            linearLayout.addViews(childViews)
            // a single child in the content region fills the whole area
            if (childViews.size == 1 && "content" == regionObject.regionName)
                childViews[0].layoutParams.apply {
                    width = LinearLayout.LayoutParams.MATCH_PARENT
                    height = LinearLayout.LayoutParams.MATCH_PARENT
                }

            return if (subscribed) {
                createScrollView(ctx).apply {
                    addView(linearLayout)
                }
            } else {
                linearLayout
            }
        }
    }

    override fun onPause() {
        super.onPause()
        dispatchToComponents { it.onPause() }
    }

    override fun onCreate(savedInstanceState: Bundle) {
        super.onCreate(savedInstanceState)
        dispatchToComponents { it.onCreate(savedInstanceState) }
    }

    override fun onResume() {
        super.onResume()
        dispatchToComponents { it.onResume() }
    }

    override fun onLowMemory() {
        super.onLowMemory()
        dispatchToComponents { it.onLowMemory() }
    }

    /**
     * The argument v goes only to super. Without a primary, each child binds its own root view;
     * with one, the primary is bound to its rootView, or to its viewHolder root when rootView is
     * null.
     */
    override fun onBindView(v: View) {
        super.onBindView(v)
        if (primary == null) {
            components.forEach(BaseComponent::bindRootView)
        } else {
            primary.onBindView(primary.rootView ?: primary.viewHolder.root)
        }
    }

    /**
     * The primary and the plain children are mutually exclusive targets: when a primary is set,
     * the components list is skipped even if it is not empty.
     */
    private fun dispatchToComponents(action: (BaseComponent) -> Unit) {
        if (primary != null)
            action(primary)
        else
            components.forEach { action(it) }
    }

    /**
     * Delegates to the region, so it answers from the region's definition, not from the components
     * built here.
     */
    fun supportsComponentType(componentType: String): Boolean =
            regionObject.hasComponentType(componentType)

    /**
     * Matches on hasEntityType and returns the first match, or null. For a group made by Factory
     * with a primary, the list is empty, so the result is always null.
     */
    fun findComponent(componentName: String): BaseComponent? {
        return components.firstOrNull { it.hasEntityType(componentName) }
    }

    override fun toString(): String {
        return this.regionObject.toString()
    }

    companion object Factory {
        /**
         * Example: for a region with [A, L, B], where L is an EntityListComponent with
         * initialPrefetchCount 1, L becomes primary, A becomes its header and B its footer. The
         * returned group then has no direct components.
         */
        fun create(regionObj: Region, parent: ScreenComponent): ComponentGroup {
            val components = mutableListOf<BaseObjectComponent>()
            val childComponents = mutableListOf<BaseObjectComponent>()
            val childComponents2 = mutableListOf<BaseObjectComponent>()
            var primary: EntityListComponent? = null
            // components before the primary list become its headers, those after it its footers
            regionObj.components.forEach {
                val component = FactoryRegistry.create(it, parent)
                if (component is EntityListComponent && component.initialPrefetchCount == 1) {
                    primary = component
                } else if (primary != null)
                    childComponents2.add(component)
                else
                    childComponents.add(component)
                // Every component, the primary included, is collected here, so a region without a
                // qualifying list keeps all of them in order.
                components.add(component)
            }
            primary?.let {
                it.addHeaderComponents(childComponents)
                it.addFooterComponents(childComponents2)
                // Clearing leaves the primary as the group's only link to its children, which the
                // dispatch, binding and view code rely on.
                components.clear()
            }
            return ComponentGroup(parent, regionObj, primary, components)
        }
    }

}
