/*
 * Abstract base for a ViewPager of page components built from the data flow's entities, with
 * optional timed auto scroll. Subclasses supply the layout binding and the pager inside it;
 * createView attaches the shared adapter and forwards page change callbacks to overridable hooks.
 * When data arrives, proceedDataFlowChain builds the pages on the main thread, loads them into the
 * adapter, jumps to the configured position and starts the selected page. Auto scroll runs as
 * subscriptions tagged "touchPager", which onStop disposes.
 */
package biz.i20.campuzcore.slider.view

import android.content.Context
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.databinding.ViewDataBinding
import androidx.viewpager.widget.ViewPager
import app.subscription.addToWithTag
import biz.i20.campuzcore.attach.Event
import biz.i20.campuzcore.component.BaseComponent
import biz.i20.campuzcore.comments.compose.BaseListPresenter
import biz.i20.campuzcore.slider.page.PageComponent
import biz.i20.campuzcore.component.pager.ComponentPagerAdapter
import biz.i20.campuzcore.component.factory2.ItemComponentFactory
import biz.i20.campuzcore.paging.simulateTouch
import biz.i20.data.database.entity.DataObject
import biz.i20.data.database.entity.EntityNode
import biz.i20.data.database.entity.EntityQuery
import biz.i20.data.database.entity.getBooleanOr
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

abstract class PagerComponent(obj: DataObject<*, *>, parent: BaseComponent?) :
        BaseListPresenter(obj, parent) {

    protected lateinit var viewPager: ViewPager

    /**
     * Declared lazy, but selectedPos reads it during construction; a negative value leaves
     * selectedPos at 0.
     */
    val initialPos: Int by lazy { obj.getInt("position") }

    private var selectedPos: Int = if (initialPos >= 0) initialPos else 0

    private val autoScroll: Boolean = obj.getBooleanOr("autoScroll")

    /**
     * Used as seconds by paging, which is declared further down, so this value is already set when
     * the interval is built.
     */
    private val scrollDelay: Long = obj.getInt("scrollDelay").toLong()

    var currentComponent: PageComponent? = null
        private set

    private fun attachTouchListener() {

        // Returning false lets the pager still handle the touch itself; each event's subscription
        // is stored under the "touchPager" tag, which pauseAutoScroll disposes.
        viewPager.setOnTouchListener { v, event ->
            handleTouchActions(event).addToWithTag("touchPager", this)
            false
        }
        viewPager.simulateTouch()
    }

    private fun handleTouchActions(event: MotionEvent): Disposable {

        val action = event.action

        var sub: Observable<Long>

        // Only a release or a cancel starts the timer; down and every other action map to an empty
        // stream that completes without emitting.
        sub = when (action) {
            MotionEvent.ACTION_DOWN -> {
                Observable.empty()
            }

            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                paging
            }

            else -> {
                Observable.empty()
            }
        }


        return sub.subscribe({
            slideActionsPager(it)
        }, this::showThrowable)
    }


    private fun enableAutoScrollIfNeed(entities: List<EntityNode?> = modelFlow.getEntities()) {

        // With one entity or none there is nothing to rotate, so auto scroll needs at least two.
        val scrollEnabled = autoScroll && entities.size > 1

        val touchHasSubscription = hasSubscription("touchPager")


        // Besides the two conditions above, the listener is attached only when a "touchPager"
        // subscription is already registered.
        if (scrollEnabled && touchHasSubscription)
            attachTouchListener()
    }

    protected fun onNotesUpdated(eventObject: Event) {

        // Unlike onEvent, this sends the event only to the page at selectedPos.
        adapter.dispatchEventAt(eventObject, selectedPos)
    }

    protected open fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        // do nothing
    }

    protected open fun onPageScrollStateChanged(state: Int) {
        // do nothing
    }

    protected open fun onPageSelected(position: Int) {
        selectedPos = position

        // Throws if the adapter has no component at this position.
        val component = adapter.getComponent(position)!!

        onSlideSelected(component, position)
    }

    /**
     * Cold stream: each subscription starts its own timer, which first ticks after scrollDelay
     * seconds and then once per scrollDelay, delivering on the main thread; an error ends it
     * without emitting.
     */
    private val paging: Observable<Long> = Observable.interval(scrollDelay, TimeUnit.SECONDS)
            .onErrorResumeNext(Observable.empty())
            .observeOn(AndroidSchedulers.mainThread())


    private fun slideActionsPager(long: Long) {
        viewPager.adapter?.let {
            val count = it.count
            if (count > 0) {
                // Wraps around to the first page; for example, with 3 pages and page 2 showing,
                // the next page is (2+1)%3 = 0.
                val next = (viewPager.currentItem + 1) % count
                viewPager.setCurrentItem(next, true)
            }
        }
    }

    override fun proceedDataFlowChain(entities: List<EntityNode>): Completable {
        // The adapter and pager are only touched on the main thread, and completion is then
        // delivered on a new thread for downstream work.
        return super.proceedDataFlowChain(entities)
                .observeOn(AndroidSchedulers.mainThread())
                .toSingle { getData(entities) }
                .doOnSuccess {
                    onDataAdapterReady(entities, it)
                    viewPager.setCurrentItem(initialPos, false)

                    // ViewPager fires onPageSelected only when the item changes, so page 0 on a
                    // fresh pager has to be started here by hand.
                    if (initialPos == 0) {
                        val component = adapter.getComponent(initialPos)!!
                        onSlideSelected(component, initialPos)
                    }

                }
                .observeOn(Schedulers.newThread())
                .ignoreElement()
    }

    open fun onDataAdapterReady(entities: List<EntityNode>, data: Collection<PageComponent>) {
        adapter.setComponents(data)
        adapter.notifyDataSetChanged()
        // Auto scroll is decided after the pages are set, using the entity count of this batch.
        enableAutoScrollIfNeed(entities)
    }

    protected open fun onSlideSelected(component: PageComponent, position: Int) {


        // The previous page is stopped before the new one is started and resumed.
        currentComponent?.onStop()

        currentComponent = component

        component.onStart()
        component.onResume()
    }

    protected val adapter: ComponentPagerAdapter by lazy { ComponentPagerAdapter() }

    open fun getData(entities: List<EntityNode>): List<PageComponent> {

        // Items that do not produce a PageComponent are dropped instead of causing a failure.
        return toComponents(entities)
                .filterIsInstance<PageComponent>()

    }

    override fun createComponent(itemObj: EntityQuery): PageComponent {
        return ItemComponentFactory.create(itemObj, this)
    }

    override fun createView(ctx: Context, container: ViewGroup?): View {
        val binding: ViewDataBinding = inflateBinding(ctx, container)

        viewPager = getPagerFromBinding(binding)

        viewPager.adapter = adapter
        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

                this@PagerComponent.onPageScrolled(position, positionOffset, positionOffsetPixels)
            }

            override fun onPageScrollStateChanged(position: Int) {
                this@PagerComponent.onPageScrollStateChanged(position)
            }

            override fun onPageSelected(position: Int) {
                this@PagerComponent.onPageSelected(position)
            }


        })
        return binding.root
    }

    abstract fun inflateBinding(context: Context, parent: ViewGroup?): ViewDataBinding

    abstract fun getPagerFromBinding(binding: ViewDataBinding): ViewPager

    override fun onStop() {
        super.onStop()
        adapter.resumeComponents()
        pauseAutoScroll()
    }

    override fun onPause() {
        super.onPause()
        currentComponent?.onPause()
        enableAutoScrollIfNeed()
    }

    fun pauseAutoScroll() {
        disposeTag("touchPager")
    }

    override fun onDestroy() {
        super.onDestroy()
        adapter.destroyComponents()
    }

    override fun onEvent(eventObject: Event) {
        when (eventObject.eventType) {
            else -> {
                super.onEvent(eventObject)
                // All other events go to every page after the base handling.
                adapter.dispatchEvent(eventObject)
            }
        }
    }

    companion object
}
