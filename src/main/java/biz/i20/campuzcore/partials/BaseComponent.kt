/*
 * Base for view parts of a BaseObjectComponent. attachTo inflates the part's view through
 * createView, runs onBind on it, adds it to the given parent and shows or hides it by hasContent.
 * Subscription tracking, the activity and the data entity all come from the parent component, so
 * parts share its disposables and tagged subscriptions. root can only be read after a createView
 * override has assigned it, and refresh depends on that.
 */
package biz.i20.campuzcore.partials

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.subscription.Trackable
import app.view.setVisibleOrGone
import biz.i20.campuzcore.attach.Event
import biz.i20.campuzcore.component.BaseObjectComponent
import biz.i20.campuzcore.ui.activity.screen.ScreenActivity
import biz.i20.data.database.entity.EntityNode
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

abstract class BaseComponent(protected val parentComponent: BaseObjectComponent) : Trackable {

    private var rootOrNull: View? = null

    /**
     * The view made by createView; reading it before then throws.
     */
    var root: View
        get() = rootOrNull ?: throw UninitializedPropertyAccessException("root")
        /**
         * Renamed on the JVM because the generated property setter would otherwise have the same
         * signature as setRoot(View).
         */
        @JvmName("assignRoot") set(value) {
            rootOrNull = value
        }

    fun setRoot(view: View) {
        root = view
    }


    /**
     * Returns the bound view without adding it anywhere. root is set only if the createView
     * override assigns it.
     */
    fun createRoot(parent: ViewGroup) : View {
        val ctx = parent.context
        val inflater = LayoutInflater.from(ctx)

        val view = createView(ctx, inflater, parent)

        onBind(view)

        return view
    }

    /**
     * Returns hasContent, so a caller learns whether the part ended up visible. The view is added
     * even when it is gone.
     */
    open fun attachTo(parent: ViewGroup): Boolean {
        val view = createRoot(parent)

        parent.addView(view)

        val content = hasContent()
        view.setVisibleOrGone(content)

        return content

    }


    open fun hasContent() = true


    abstract fun createView(ctx: Context, inflater: LayoutInflater, group: ViewGroup?): View

    open fun onBind(view: View) {
        // Just override it when needed
    }

    open fun onEvent(eventObject: Event) {
    }

    override val taggedSubscriptions: MutableMap<String, Disposable> get() = parentComponent.taggedSubscriptions

    fun getActivity() : ScreenActivity = parentComponent.activity

    /**
     * The entity of the component this part belongs to.
     */
    val dataStore: EntityNode
        get() = parentComponent.componentObject.rootNode()

    override val compositeDisposable: CompositeDisposable get() = parentComponent.compositeDisposable

    override fun track(disposable: Disposable): Disposable = disposable.track()
    /**
     * The JVM name keeps this extension apart from track(Disposable) above. with(parentComponent)
     * makes the call resolve against the parent.
     */
    @JvmName("trackReceiver") fun Disposable.track(): Disposable {
       return with(parentComponent) { this@track.track() }
    }

    override fun trackWithTag(subscriptionTag: String, disposable: Disposable): Disposable {
        return parentComponent.trackWithTag(subscriptionTag, disposable)
    }

    override fun addToComposite(disposable: Disposable): Disposable {
        return parentComponent.addToComposite(disposable)
    }

    override fun disposeTag(subscriptionTag: String) {
        parentComponent.disposeTag(subscriptionTag)
    }

    /**
     * Rebinds the existing view without recreating it, and throws if root was never assigned.
     */
    fun refresh() {
        onBind(root)
    }

    /**
     * Removes all views from the given [parent] and attaches this component to it again
     */
    fun reload(parent: ViewGroup) : Boolean {
        parent.removeAllViews()
        return attachTo(parent)
    }

}
