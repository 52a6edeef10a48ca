package biz.i20.campuzcore.list.view

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.subjects.BehaviorSubject

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.access.EntityRepository
import biz.i20.campuzcore.R.drawable as DrawableRes
import biz.i20.campuzcore.R.layout as LayoutIds
import biz.i20.campuzcore.R.string as StringRes
import biz.i20.campuzcore.api.DataCallback
import biz.i20.campuzcore.view.alert.error
import biz.i20.campuzcore.action.ActionFactory
import biz.i20.campuzcore.component.BaseComponent
import biz.i20.campuzcore.comments.compose.BaseListPresenter
import biz.i20.campuzcore.collection.model.CollectionDataModel
import biz.i20.campuzcore.collection.model.CollectionModel
import biz.i20.campuzcore.ui.list.section.SectionedListComponent as ListViewFlow
import biz.i20.campuzcore.list.ListDecorations
import biz.i20.campuzcore.listitem.ListItem
import biz.i20.campuzcore.ng.engine.component.list.scroll.IndexScrollListener
import biz.i20.campuzcore.schedule.section.DateSectionGrouper
import biz.i20.campuzcore.schedule.section.EntityGroup
import biz.i20.campuzcore.schedule.section.NoteSectionGrouper
import biz.i20.campuzcore.schedule.section.TypeSectionGrouper
import biz.i20.campuzcore.eventscreen.menu.EditPermissions
import biz.i20.campuzcore.event.workshop.EventWorkshopComponent
import biz.i20.campuzcore.exhibit.options.model.ActionItem
import biz.i20.campuzcore.auth.session.flags.FeatureFlags
import biz.i20.campuzcore.push.notification.AbstractPushNotification
import biz.i20.campuzcore.settings.SettingsManager
import biz.i20.campuzcore.theme.ThemeManager
import biz.i20.campuzcore.attach.Event
import biz.i20.campuzcore.util.extensions.EndlessScrollListener
import biz.i20.data.database.entity.EntityNode
import biz.i20.data.database.entity.EntityQuery
import biz.i20.data.database.filter.EntityFilter as FilterObject
import biz.i20.data.database.entity.getBooleanOr

/**
 * List component for displaying the content described by an [EntityQuery].
 *
 * When the query holds a positive `filterComponentId`, a filter settings action is offered that
 * opens that entity.
 */
open class EntityListComponent(obj: EntityQuery, parent: BaseComponent?) : BaseListPresenter(obj,parent), DataCallback {

    open val initialPrefetchCount:Int = 1

    /**
     * Runs during construction and reads dataObject. The current-time header, when present, always
     * comes before anything passed to addHeaderComponents.
     */
    val headerComponents : ArrayList<BaseComponent> = ArrayList<BaseComponent>().apply {
        addAll(listOfNotNull( findCurrentTimeFilter()))
    }

    val footerComponents : ArrayList<BaseComponent> = ArrayList()

    /**
     * Null unless some filter of dataObject has a "mine" sub-filter; emptyOutput drops it through
     * listOfNotNull, so only then can that filter trigger reloads.
     */
    private val mineSignal : BehaviorSubject<Unit>? = createMineSignal()
    private val specialDeletedSignal = BehaviorSubject.create<Unit>()
    val refreshSignal = BehaviorSubject.create<Unit>()
    val loadMoreSignal = BehaviorSubject.create<Int>()

    override fun hasBlockingChild(): Boolean {
        return listFlow.hasContent()
    }

    open fun isRefreshEnabled():Boolean = modelFlow.hasMore()

    fun addFooterComponents(footerComponents:List<BaseComponent>){
        this.footerComponents.addAll(footerComponents)
    }

    fun addHeaderComponents(headerComponents:List<BaseComponent>){
        this.headerComponents.addAll(headerComponents)
    }

    protected open fun showEmptyMessage(){
        mViewHolder.noDataText?.text = emptyMessage()
        mViewHolder.noDataText?.visibility = View.VISIBLE
    }

    /**
     * Special RecyclerView config
     *
     * @param list view to config
     */
    protected open fun setupList(list: RecyclerView) {
        val context = list.context
        list.layoutManager = createLayoutManager(context)
        // Keeps one gesture from being split across several rows.
        list.setMotionEventSplittingEnabled(false)
        list.addOnScrollListener(IndexScrollListener(this,context.hashCode(),list))
        // No item animator, so updated rows are not animated.
        list.itemAnimator = null
    }


    override fun createModelFlow(): CollectionModel {
        // Event lists load through ProgramEventsSource only while the "updateEventsFromServer"
        // flag is on; otherwise the inherited model is used.
        return if (isEventList() && FeatureFlags.isEnabled("updateEventsFromServer")) {
           createEventSyncTask()
        } else {
            super.createModelFlow()
        }
    }

    /**
     * Creates a model that loads its content from a [ProgramEventsSource]
     * @return CollectionModel
     */
    private fun createEventSyncTask(): CollectionModel {
        return CollectionDataModel.FACTORY.create(this, generator = ProgramEventsSource())
    }

    /**
     * Handle push by forwarding to the list flow
     * @param pushController notification received/launched
     * @return true if the notification was processed by a child component
     */
    override fun handlePush(pushController: AbstractPushNotification): Boolean {
        return listFlow.hasPendingPush(pushController)
    }

    open fun isSelectable(listItem: ListItem): Boolean  = false

    open fun groupEntities(data:List<EntityNode>):List<EntityGroup> {
        val groupType = componentObject.getStringOrNull("typeOfGrouping")
        val grouper = when(groupType){
            "NOTE_LIST_GROUPER" -> NoteSectionGrouper()
            "entityType" -> TypeSectionGrouper()
            "FIELD_DATE" -> DateSectionGrouper(activity,false)
            else -> null
        }
        // An unknown or missing typeOfGrouping, or a grouper returning null, gives one group
        // holding all the data in its original order.
        return grouper?.group(data) ?: listOf(EntityGroup(data=data))
    }

    /**
     * The grouping the list view applies; by default [groupEntities].
     */
    open fun groupDataEntity(data: List<EntityNode>): List<EntityGroup> = groupEntities(data)

    /**
     * The rows the list view shows for the entities; by default [toComponents].
     */
    open fun mapEntitiesToComponents(entities: List<EntityNode>): List<ListItem> = toComponents(entities)

    /**
     * The decorations the list view uses; by default [createItemDecorations].
     */
    open fun computeItemDecorations(ctx: Context, entities: List<EntityNode>): List<RecyclerView.ItemDecoration> =
        createItemDecorations(ctx, entities)

    protected open fun createListFlow():ListViewFlow{
        return ListViewFlow.create(this)
    }

    protected open val layoutResId = LayoutIds.component_list

    /**
     * Created on first access, so an overriding createListFlow is not called while this object is
     * still being constructed.
     */
    val listFlow :ListViewFlow by lazy {  createListFlow() }

    /**
     * Merged signals that trigger reloading the content
     */
    override val emptyOutput: Observable<Unit>
        get() = Observable
                .merge(listOfNotNull(mineSignal,specialDeletedSignal,refreshSignal))

    override fun toComponents(entities: List<EntityNode>): List<ListItem> {
        return entities.map {EntityQuery(it)}.let { createComponents(it) }
    }

    /**
     * Converts each query into a list item.
     *
     * @param viewComponents queries to convert
     */
    override fun createComponents(viewComponents: List<EntityQuery>): List<ListItem> {
       return viewComponents.map {
            createComponent(it)
        }
    }

    /**
     * Create a list item for the query using the decoration strategy of the list flow
     *
     * @param itemObj describes the entity as a mutable model
     * @return generated item
     */
    override fun createComponent(itemObj: EntityQuery): ListItem {
        return listFlow.itemComponentFactory.createComponent(itemObj,this)
    }

    /**
     * Defines the layout manager used to display items in this component
     */
    protected open fun createLayoutManager(ctx:Context): RecyclerView.LayoutManager {
        return LinearLayoutManager(ctx).also {
            it.initialPrefetchItemCount = initialPrefetchCount
        }
    }

    /**
     * Allow helper class to save custom state in bundle
     *
     * @param bundle bundle to save state
     */
    override fun onSaveContext(bundle: Bundle?) {
        super.onSaveContext(bundle)
        // The list flow writes its state into the same bundle after the superclass.
        listFlow.onSaveInstanceState(bundle)
    }

    /**
     * Inflates the list layout and sets up the view holder and the list
     *
     * @param ctx parent context used to inflate layout and create all view children
     * @param group parent of the inflated layout
     */
    override fun createView(ctx: Context, group: ViewGroup?): View {
        val view = LayoutInflater.from(ctx).inflate(layoutResId, group, false)
        // The view holder must exist before setupList, showEmptyMessage and onBindView, which all
        // read the lateinit mViewHolder.
        mViewHolder = ListViewHolder(view,::update)
        setupList(mViewHolder.recyclerView)
        showEmptyMessage()
        return view
    }


    /**
     * Passes received results on to the parent
     */
    override fun onResult(eventObject: Event) {
        dispatchEventUp(eventObject)
    }

    /**
     * Listen for [Event]s depending on the event type; events not handled here are forwarded
     * to the list flow
     *
     * @param eventObject event received
     */
    override fun onEvent(eventObject: Event) {
        super.onEvent(eventObject)
        // Each handled branch returns; any other event type falls through to listFlow.
        when (eventObject.eventType) {

            "filterEventTime" -> {
                // The payload must be a FilterObject; any other type fails the cast.
                addFilter(eventObject.payload as FilterObject)
                return
            }

            "listUpdate" -> {
                //reload from the upstream when the menu permission is granted
                if (hasPermission("menu")) {
                    update()
                    return
                }
                listFlow.onEvent(eventObject)
                return
            }
            //Listen to note events
            "notesIsUpdated" ,"NOTE_CLICK" -> {
                // When note mode is off, note events are dropped and not forwarded.
                if (SettingsManager.instance().isNoteModeEnabled)
                    listFlow.onEvent(eventObject)
                return
            }

            "SPECIAL_ENTITY_DELETED" -> {
                // Emitting here triggers a reload through emptyOutput, and listFlow still receives
                // the event.
                specialDeletedSignal.onNext(Unit)
                listFlow.onEvent(eventObject)
                return
            }
        }

        listFlow.onEvent(eventObject)
    }

    override fun onResume() {
        super.onResume()
        listFlow.onStart()
    }

    override fun onStop() {
        super.onStop()
        listFlow.onResume()
    }

    /**
     * Bind view for user interactions
     *
     * @param v view to setup
     */
    override fun onBindView(v: View) {
        val themeManager = ThemeManager.getCurrent()
        mViewHolder.refresher?.setColorSchemeColors(themeManager.getColorValue(ThemeManager.ThemeColorKey.GRADIENT_START_COLOR),
                themeManager.getColorValue(ThemeManager.ThemeColorKey.GRADIENT_END_COLOR))

        mViewHolder.refresher?.setOnRefreshListener {
            // Pull-to-refresh and the no-data refresh button share refreshSignal, which is one of
            // the emptyOutput sources.
            refreshSignal.onNext(Unit)
        }

        mViewHolder.noDataRefresh?.setOnClickListener { refreshSignal.onNext(Unit) }

        // Pull-to-refresh is only enabled while modelFlow.hasMore() holds, unless a subclass
        // overrides isRefreshEnabled.
        mViewHolder.refresher?.isEnabled = isRefreshEnabled()

        mViewHolder.showFloatingButtons(createSyncFilters())

        // Registered through disposeOnStop, so each bind subscribes again after a stop; errors are
        // passed to error.
        disposeOnStop(fetchOutputContext().filterSet.filtersSubject
                .observeOn(modelThread)
                .subscribe({ handleNewDynamicFilters(it) },
                        ::error))

        disposeOnStop(emitDataFromContentTrigger
                .subscribeOn(modelThread)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({emitContentIfNotEmitted(it)}, ::error))

        listFlow.bind(mViewHolder,modelFlow)

        val recyclerView = mViewHolder.recyclerView

        // Load-more is attached only when createLayoutManager returns a LinearLayoutManager or a
        // subclass of it, such as GridLayoutManager; any other manager never emits loadMoreSignal.
        val layoutManager = recyclerView.layoutManager as? LinearLayoutManager
        layoutManager?.let { manager ->
            recyclerView.addOnScrollListener(object : EndlessScrollListener(manager) {
                override fun onLoadMore(page: Int) {
                    loadMoreSignal.onNext(page)
                }
            })
        }

    }

    private fun openEntityAt(id:Int){
        val screen = EntityRepository.findItem(id)
        launchPick(ActionFactory.nextWithContent(screen))
    }

    protected open fun emptyMessage():String{
        val defMessage = if(hasRequestEntity()) getStringRes(StringRes.refresh) else getStringRes(StringRes.no_data)
        // A blank emptyContentMessage falls back to the refresh text when a request entity exists,
        // otherwise to the no-data text.
        return componentObject.getString("emptyContentMessage").takeIf { it.isNotBlank() }  ?: defMessage
    }

    open fun createItemDecorations(ctx: Context,entities:List<EntityNode>):List<RecyclerView.ItemDecoration> {
        return listOfNotNull(
                ListDecorations.decorationFor(ctx,this))
    }

    open fun createSyncFilters(): List<ActionItem> {
        return listOfNotNull(
                componentObject.getInt("filterComponentId").takeIf { it > 0 }?.let {
                ActionItem.create(DrawableRes.ic_filter_settings, {openEntityAt(it) })
                },
                EditPermissions.isEventListEditable(this@EntityListComponent).takeIf { it }?.let{
                    ActionItem.create(DrawableRes.ic_plus, ::onAddEventClick)
                })

    }

    override fun onPause() {
        super.onPause()
        listFlow.onPause()
        // Event lists reload on every pause.
        if(isEventList()){
            update()
        }
    }

    fun isEventList(): Boolean = dataObject.getBooleanOr("isEventList")

    private fun onAddEventClick() {
        launchPick(ActionFactory.newEventAction(EventWorkshopComponent.createEmpty()))
    }

    private fun hasPermission(permission: String): Boolean  = filter?.matches(permission) ?: false

    private fun createMineSignal():BehaviorSubject<Unit>? {
        // Only the presence of a "mine" sub-filter matters; the sub-filter itself is not kept.
        return dataObject.getFilters().firstNotNullOfOrNull {
            it.findSubFilter("mine")
        }?.run{
            BehaviorSubject.create<Unit>()
        }
    }

    lateinit var mViewHolder: ListViewHolder

    /** The list's view holder, made in [createView]. */
    @get:JvmName("viewHolderValue")
    val viewHolder: ListViewHolder get() = mViewHolder

    fun getViewHolder(): ListViewHolder = mViewHolder

    /** Reloads the list from its source (the no-data button, "listUpdate", event lists on pause). */
    fun update() = refreshModel()

    private fun findCurrentTimeFilter():BaseComponent? {
        // Only the first "current_time" sub-filter across all filters is used. With none, the
        // result is null, and the header list drops it.
        val result = ArrayList<FilterObject>().apply {
            dataObject.getFilters().forEach{filter ->
                 filter.findSubFilter("current_time")?.let {
                     add(it)
                 }
            }
        }.firstOrNull()
        return result?.let {
            with(TimelineRangeResolver) { resolveRange(it) }
        }
    }

    companion object {
        fun defaultTintColor():Int = ThemeManager.getCurrent().getColorValue(ThemeManager.ThemeColorKey.ELEMENT_DEFAULT_TINT_COLOR)

        /**
         * The theme's colour for the text shown when a list is empty.
         */
        fun noDataTextColor(): Int = ThemeManager.getCurrent().getColorValue(ThemeManager.ThemeColorKey.EMPTY_TEXT_COLOR)

        fun createListQuery(): EntityQuery {
            return EntityQuery().apply {
                putValue("viewMode", "list")
                setType("list")
            }
        }

        fun createFromUrl(requestUrl: String) = createListQuery().also {
            val entity =  BaseListPresenter.requestEntity(requestUrl)
            // The resulting list query holds exactly one entity, derived from the URL.
            it.addEntity(entity)
        }

    }

}
