/*
 * Defines an abstract node in a tree of screen components. Most lifecycle, configuration,
 * activity-result, push and event callbacks go down from a component to its childComponents, one
 * level at a time. onNewIntent and bubbleEvent go up the parentComponent chain instead. Parameter
 * lookups, ancestor searches and the owning ScreenComponent (cache3) all walk that same chain.
 * Pick and vote flows put a fresh EntityStore on the owning screen, dispatch an Action, and return
 * an Rx source that reads its result from that store. Subscriptions live in a SubscriptionTracker
 * plus a separate CompositeDisposable, and both are cleared in onDestroy before it reaches the
 * children.
 */
package biz.i20.campuzcore.component

import androidx.lifecycle.Lifecycle
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.annotation.ColorRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import app.search.EntityStore
import app.subscription.SubscriptionTracker
import app.subscription.Trackable
import biz.i20.campuzcore.action.ActionFactory
import biz.i20.campuzcore.attach.Event
import biz.i20.campuzcore.screen.component.template.ScreenComponent
import biz.i20.campuzcore.auth.session.ScreenNavigator
import biz.i20.campuzcore.action.ActionDispatcher
import biz.i20.campuzcore.push.notification.AbstractPushNotification
import biz.i20.campuzcore.ui.activity.screen.ScreenActivity
import biz.i20.campuzcore.view.AlertDelegate
import biz.i20.campuzcore.view.AlertSink
import biz.i20.data.database.entity.Action
import biz.i20.data.database.entity.DataObject
import biz.i20.data.database.entity.EntityNode
import biz.i20.data.database.entity.ParamHolder
import io.reactivex.Maybe
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import java.util.HashSet

/**
 * Needed for the `this as T` and `as? T` casts in findSelfOrAncestor and findAncestor, which the
 * Class checks there make correct.
 */
@Suppress("UNCHECKED_CAST")
abstract class BaseComponent(val componentObject: DataObject<*, *>, val parentComponent: BaseComponent?)
    : Trackable, AlertSink {

    /**
     * Root view of this component, created lazily by [inflateView]
     */
    var rootView: View? = null
    /**
     * Holds both tagged and untagged subscriptions; every Trackable override below delegates here,
     * and clearDisposables releases them.
     */
    private val disposables = SubscriptionTracker()

    /**
     * Each AlertSink and show* method below is a single call on this delegate.
     */
    private val messageSink = AlertDelegate()
    /**
     * Filled only by addChild and addChildren; as a set it ignores an instance already present,
     * and it gives no fixed order in which children receive forwarded callbacks.
     */
    protected val childComponents: MutableSet<BaseComponent> = HashSet()

    val requiredView: View
        get() {
            // Throws until inflateView has stored a view.
            return rootView ?: throw RuntimeException("View isn't defined.")
        }

    open fun isSubscribed() = true

    /**
     * Downward callbacks like this one reach only direct children, and each child forwards to its
     * own, so a call on the root covers the whole subtree as long as overrides keep the super
     * call.
     */
    open fun onConfigurationChanged(newConfig: Configuration) {
        childComponents.forEach { it.onConfigurationChanged(newConfig) }
    }

    open fun onMultiWindowModeChanged(isInMultiWindowMode: Boolean, newConfig: Configuration) {
        childComponents.forEach { it.onMultiWindowModeChanged(isInMultiWindowMode, newConfig) }
    }

    /**
     * Goes up instead of down: by default a new intent climbs to the root, where nothing happens
     * unless an override acts on it.
     */
    open fun onNewIntent(intent: Intent?) {
        parentComponent?.onNewIntent(intent)
    }

    open fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?, parent: String?) {
        childComponents.forEach { it.onActivityResult(requestCode, resultCode, data, parent) }
    }

    open fun onStart() {
        childComponents.forEach { it.onStart() }
    }

    open fun onResume() {
        childComponents.forEach { it.onResume() }
    }

    open fun onPause() {
        childComponents.forEach { it.onPause() }
    }

    open fun onStop() {
        childComponents.forEach { it.onStop() }
    }

    open fun onLowMemory() {
        childComponents.forEach { it.onLowMemory() }
    }

    open fun onDestroy() {
        clearDisposables()
        // CompositeDisposable.clear disposes what disposeOnStop added; this is the only place
        // those subscriptions are released, so they outlive onStop.
        stopDisposables.clear()
        childComponents.forEach { it.onDestroy() }
    }

    /**
     * The same bundle reaches onSaveContext before any child's onCreate, so children see whatever
     * this component wrote into it.
     */
    open fun onCreate(savedInstanceState: Bundle) {
        onSaveContext(savedInstanceState)
        childComponents.forEach { it.onCreate(savedInstanceState) }
    }

    /** Writes this component's own state into the bundle the screen saves (the activity passes it through onCreate). */
    open fun onSaveContext(bundle: Bundle?) {}

    /**
     * Unlike the lifecycle callbacks, this does not forward to children; each component must be
     * called on its own.
     */
    fun onSaveInstanceState(bundle: Bundle?) = onSaveContext(bundle)

    /**
     * Kept apart from the tracker, so clearDisposables leaves these untouched.
     */
    private val stopDisposables = CompositeDisposable()

    /** Keeps the subscription while the screen is stopped under another (a list hears the filter screen above it) until onDestroy disposes it. */
    fun disposeOnStop(disposable: Disposable) {
        stopDisposables.add(disposable)
    }

    open fun onRestoreState(savedInstanceState: Bundle?) {
        childComponents.forEach { it.onRestoreState(savedInstanceState) }
    }

    /** True when the press was handled (by default it is passed on as onNewIntent(null)). */
    open fun onBackPressed(): Boolean {
        onNewIntent(null)
        return true
    }

    /**
     * A leaf with no children returns false, so the result is true only if some override below
     * returns true.
     */
    open fun hasBlockingChild() : Boolean {
        return childComponents.any { it.hasBlockingChild() }
    }

    /**
     * Passes the push controller to every child; true if any child handled it
     */
    open fun handlePush(pushController: AbstractPushNotification): Boolean {
        // map runs before any, so every child sees the push even after one has handled it; with no
        // children the result is false.
        return childComponents.map { it.handlePush(pushController) }.any { it }
    }

    open fun onEvent(eventObject: Event) {
        childComponents.forEach { it.onEvent(eventObject) }
    }

    open fun onDestroyView() {
        childComponents.forEach { it.onDestroyView() }
    }

    /**
     * Climbs to the root and calls onEvent there, which then fans the event back down to the whole
     * tree; a root component delivers to itself.
     */
    protected fun dispatchEventUp(eventObject: Event) {
        if (parentComponent == null) {
            onEvent(eventObject)
        } else {
            parentComponent?.dispatchEventUp(eventObject)
        }
    }

    fun containsParamKey(paramKey: String): Boolean {
        // Checks this component's object and every ancestor's, so a key set on the screen's
        // DataObject is visible to all its descendants.
        return (ancestors.map { it.componentObject } + componentObject).any { it.hasKey(paramKey) }
    }

    /**
     * Gets the context
     */
    val currentContext: Context
        get() = getCurrentActivity()

    fun getColor2(@ColorRes colorInt: Int) : Int {
        return ContextCompat.getColor(currentContext, colorInt)
    }

    fun getStringRes(@StringRes stringRes: Int): String = getCurrentActivity().getString(stringRes)

    fun getFormattedString(@StringRes stringRes: Int, vararg formatArgs: Any): String =
            getCurrentActivity().getString(stringRes, *formatArgs)

    open fun onBindView(v: View) = onViewCreated(v)

    open fun createView(ctx: Context, parent: ViewGroup?): View {
        return View(ctx)
    }

    /**
     * Resolved through cache3 on each call, so a component outside any ScreenComponent uses
     * whatever screen the navigator reports at that moment.
     */
    open fun getCurrentActivity(): ScreenActivity = cache3.screen

    open val activity: ScreenActivity
        get() = getCurrentActivity()

    /** True while the screen's activity is resumed. */
    val isResumed: Boolean
        get() = activity.lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)

    fun inflateView(context: Context, parent: ViewGroup?): View {
        // Reuses a stored view, so createView runs only while rootView is null.
        val rootView = rootView ?: createView(context, parent)
        this.rootView = rootView
        return rootView
    }

    open fun onEntitiesPicked(entities: List<EntityNode>) {
        // no-op by default, subclasses may override
    }

    /**
     * Sets a new store seeded with the current selection as the screen's cache before dispatching,
     * so the opened picker finds it through collectionComponent; a later goPick or voteOn replaces
     * it. firstOrError fails if the result stream ends without emitting.
     */
    fun goPick(pickAction: Action, pickedEntities : List<EntityNode>): Single<List<EntityNode>> {
        val cache = cache3
        val outputContext = EntityStore(pickedEntities)
        cache.cache = outputContext
        launchPick(pickAction)
        return outputContext
                .resultEntitiesObs
                .firstOrError()
                .map { it.toList() }
    }

    /**
     * A null selection becomes an empty seed list for goPick.
     */
    fun pickEntity(pickAction: Action, selectedEntity : EntityNode?): Maybe<EntityNode> {

        val wrappedPicked = java.util.ArrayList<EntityNode>()
        if (selectedEntity != null) {
            wrappedPicked.add(selectedEntity)
        }

        // An empty result completes without a value; otherwise only the first entity is emitted,
        // e.g. [a, b] gives a.
        return goPick(pickAction, wrappedPicked).flatMapMaybe { entityObjects ->

            when(entityObjects.isEmpty()) {
                true -> {
                    Maybe.create { emitter ->
                        emitter.onComplete()
                    }
                }
                else -> {
                    Maybe.create { emitter ->
                        emitter.onSuccess(entityObjects[0])
                    }
                }
            }
        }


    }

    /**
     * Uses the same store hand-off as goPick, but with an empty store and a voting action;
     * firstElement completes empty if resultVoteObs ends without a value.
     */
    fun voteOn(entity: EntityNode): Maybe<String> {
        val cache = cache3
        val outputContext = EntityStore()
        cache.cache = outputContext
        launchPick(ActionFactory.votingAction(entity))
        return outputContext
                .resultVoteObs
                .firstElement()
    }

    /**
     * Passes the action, null included, to ActionDispatcher together with the screen's activity;
     * navigate and openAction both end here.
     */
    fun launchPick(itemCacheComponent: Action?) {
        ActionDispatcher.handleAction(getCurrentActivity(), itemCacheComponent)
    }

    fun clearFullscreen() {
        getCurrentActivity().window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
    }

    fun setFullscreen() {
        getCurrentActivity().window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)
    }

    override val taggedSubscriptions: MutableMap<String, Disposable>
        get() = disposables.taggedSubscriptions

    override fun logInfo(msg: CharSequence?, header: String?) {
        messageSink.showError(msg, header)
    }

    override fun logMessageRes(msg: Int, header: String?) {
        messageSink.showErrorRes(msg, header)
    }

    override fun logError(error: Throwable?, header: String?) {
        messageSink.showThrowable(error, header)
    }

    open fun showSnackbar(msg: Int) {
        messageSink.showWarningRes(msg)
    }

    open fun showErrorMessage(msg: CharSequence?) {
        messageSink.showSuccess(msg)
    }

    open fun showMessageRes(msg: Int) {
        messageSink.showInfoRes(msg)
    }

    open fun showMessage(msg: CharSequence?) {
        messageSink.showInfo(msg)
    }

    open fun showErrorRes(msg: Int) {
        messageSink.showSuccessRes(msg)
    }

    override val compositeDisposable: CompositeDisposable get() {
        return disposables.compositeDisposable
    }

    override fun track(disposable: Disposable): Disposable = disposable.track()
    /**
     * The JvmName keeps this extension apart from the track override above, since both would
     * compile to track(Disposable).
     */
    @JvmName("trackReceiver") fun Disposable.track(): Disposable {
        // this@track names the receiver Disposable, because a bare this inside with(disposables)
        // would be the tracker.
        return with(disposables) { this@track.track() }
    }

    override fun trackWithTag(subscriptionTag: String, disposable: Disposable): Disposable {
        return disposables.trackWithTag(subscriptionTag, disposable)
    }

    open fun Disposable.trackUnderTag(subscriptionTag: String): Disposable {
        return disposables.trackUnderTag(this, subscriptionTag)
    }

    override fun addToComposite(disposable: Disposable): Disposable {
        return disposables.addToComposite(disposable)
    }

    /**
     * Disposes all subscriptions
     */
    open fun clearDisposables() {
        // Touches only the tracker; subscriptions added by disposeOnStop stay until onDestroy.
        disposables.disposeAll()
    }

    open fun hasSubscription(subscriptionTag: String): Boolean {
        return disposables.isTagDisposed(subscriptionTag)
    }

    override fun disposeTag(subscriptionTag: String) {
        disposables.disposeTag(subscriptionTag)
    }

    /**
     * Finds a component at this level or higher level
     *
     * @param cls class to find
     * @return component or null
     */
    fun <T : BaseComponent> findSelfOrAncestor(cls: Class<T>): T? {
        // Matches the exact class only, so a subclass of cls is not found; hasAncestorOfType uses
        // isInstance instead.
        if (javaClass == cls) {
            return this as T
        }

        return findAncestor(cls)
    }

    fun <T : BaseComponent> findAncestor(cls: Class<T>): T? {
        // Returns the nearest ancestor whose class equals cls exactly.
        return ancestors.firstOrNull { it.javaClass == cls } as? T
    }

    val selfAndAncestors: List<BaseComponent>
        get() {
            val list = ArrayList<BaseComponent>()
            list.add(this)
            list.addAll(ancestors)
            return list
        }

    /**
     * Gets all ancestors of this component, nearest parent first
     */
    val ancestors: List<BaseComponent>
        get() {
            // Rebuilt on each access by following parentComponent to the root; it is empty for a
            // root component, and parent links must not form a cycle or the loop never ends.
            val list = ArrayList<BaseComponent>()
            var parent: BaseComponent? = parentComponent
            while (parent != null) {
                list.add(parent)
                parent = parent.parentComponent
            }
            return list
        }

    fun hasAncestorOfType(cls: Class<out BaseComponent>): Boolean {
        // isInstance also accepts subclasses of cls; this component itself is not checked.
        return ancestors.any { item -> cls.isInstance(item) }
    }

    /**
     * Looks for an int param in self, then in the ancestors, nearest first.
     *
     * @param paramKey id of the key
     * @return int value of param, 0 in case of no key
     */
    fun getIntParam(paramKey: String): Int {
        // The nearest component with an int for the key wins; e.g. parent 5 and screen 9 give 5. A
        // missing key everywhere yields 0, the same as a stored 0.
        val list = selfAndAncestors.map { it.componentObject }.firstOrNull { it.getIntOrNull(paramKey) != null }
                ?.getInt(paramKey)
        return list ?: 0
    }

    /**
     * Reads the owning screen's stores; goPick and voteOn replace cache, so collectionComponent
     * returns the most recent pick's store.
     */
    val entityList: EntityStore
        get() = cache3.lazyCache

    val collectionComponent: EntityStore
        get() = cache3.cache

    open fun bindRootView() {
        // Needs inflateView first; a null rootView throws here, before onViewCreated runs.
        onBindView(rootView!!)
    }

    /**
     * Gets the screen component this component belongs to: itself, the nearest
     * ancestor that is one, or else the current screen
     *
     * @return instance
     */
    val cache3: ScreenComponent
        get() {
            if (this is ScreenComponent) {
                return this
            }

            var current: BaseComponent? = this.parentComponent

            while (current != null) {
                if (current is ScreenComponent) {
                    return current
                }

                current = current.parentComponent
            }

            // Used when no ScreenComponent is in the chain; the !! throws if the navigator has
            // none either.
            return ScreenNavigator.currentComponent()!!
        }

    fun hasEntityType(type: String): Boolean {
        return componentObject.isType(type)
    }

    fun addChildren(components: List<BaseComponent>) {
        childComponents.addAll(components)
    }

    /**
     * Only registers the child for forwarded callbacks; the child's parentComponent is fixed by
     * its constructor and is not set here.
     */
    fun addChild(component: BaseComponent) {
        childComponents.add(component)
    }

    /**
     * Goes up only and stops at the root without calling onEvent, unlike dispatchEventUp;
     * postToAllComponents ends here too.
     */
    open fun bubbleEvent(eventObject: Event) {
        parentComponent?.bubbleEvent(eventObject)
    }

    /** Other names the components use for the members above. */
    open fun onViewCreated(v: View) {}

    fun getScreenActivity(): ScreenActivity = activity

    fun requireRoot(): View = requiredView

    fun getString(@StringRes stringRes: Int): String = getStringRes(stringRes)

    fun success(@StringRes msg: Int) = showMessageRes(msg)

    fun finish() = activity.finish()

    fun postToAllComponents(eventObject: Event) = bubbleEvent(eventObject)

    fun openAction(action: Action?) = launchPick(action)

    /**
     * The JvmName stops this getter from clashing with getHost below on the JVM.
     */
    @get:JvmName("hostValue")
    val host: ScreenComponent get() = cache3

    fun getHost(): ScreenComponent = cache3

    /** The params the screen was opened with. */
    fun getArguments(): ParamHolder<*, *> = cache3.screenObj

    fun fetchCurrentScreen(): ScreenComponent = cache3

    fun navigate(action: Action?) = launchPick(action)

    fun close() = finish()

    /** Whether the navigator may show this component again instead of building a new one. */
    open fun isReusable(): Boolean = true

    /** The output store that goPick and voteOn hand to the opened picker. */
    fun fetchOutputContext(): EntityStore = collectionComponent

    /** The entity this component shows. */
    val entityObject: EntityNode get() = componentObject.entity

    fun updateEntityObject(entity: EntityNode?) {
        // A null entity leaves the current one in place.
        if (entity != null) componentObject.entity = entity
    }

    companion object
}
