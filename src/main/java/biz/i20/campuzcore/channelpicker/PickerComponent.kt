/*
 * A list component for picking entities. The selection mode, single or multi, is read once from
 * the query's IS_SINGLE_PICK flag into a strategy that both this component and its sectioned list
 * use. Tapping a row toggles the entity through that strategy, and the confirm icon publishes the
 * selection before launching the pick. The companion builds the Action that opens the picker
 * screen: an optional search bar, then a "list_picker" component whose query is configured by the
 * caller or by entity type.
 */
package biz.i20.campuzcore.channelpicker

import android.view.View
import biz.i20.campuzcore.R.drawable as DrawableRes
import biz.i20.campuzcore.paging.addChildNode as addNamedComponent
import biz.i20.campuzcore.paging.createRoot
import biz.i20.campuzcore.navigation.dsl.modalAction
import biz.i20.campuzcore.navigation.dsl.nextAction
import biz.i20.campuzcore.paging.findRegionWith as region
import biz.i20.campuzcore.paging.buildScreen as screenComponent
import biz.i20.campuzcore.component.BaseComponent
import biz.i20.campuzcore.ui.list.section.SectionedListComponent
import biz.i20.campuzcore.listitem.ListItem
import biz.i20.campuzcore.list.view.EntityListComponent
import biz.i20.campuzcore.ng.engine.component.meeting.MeetingComponent
import biz.i20.campuzcore.contest.selection.BaseSelectPicker
import biz.i20.campuzcore.contest.selection.MultiSelectPicker
import biz.i20.campuzcore.contest.selection.SingleSelectPicker
import biz.i20.data.database.entity.Action
import biz.i20.data.database.entity.EntityNode
import biz.i20.data.database.entity.EntityQuery
import biz.i20.data.database.filter.ContentFilter
import biz.i20.data.database.entity.getBooleanOr
import biz.i20.data.database.sort.SortBuilders

open class PickerComponent(query: EntityQuery, parent: BaseComponent?) :
    MeetingComponent, EntityListComponent(query, parent) {

    // Single or multi selection, depending on the query flag
    private val strategy: BaseSelectPicker by lazy {
        // Read on first use of the strategy only; changing the flag afterwards does not switch the
        // mode.
        if (query.getBooleanOr("IS_SINGLE_PICK")) {
            SingleSelectPicker(this)
        } else
            MultiSelectPicker(this)
    }

    /**
     * The selection is published before the new root is launched, so it is already out by the time
     * navigation happens.
     */
    private fun onConfirmClick() {
        strategy.publishSelection()
        launchPick(createRoot())
    }

    /**
     * Every call toggles the entity as a side effect and always returns true, so a second call for
     * the same item undoes the first.
     */
    override fun isSelectable(listItem: ListItem): Boolean {
        selectEntity(listItem.entity)
        return true
    }


    /**
     * Open so subclasses can change what a tap does; here it only forwards to the strategy's
     * toggle.
     */
    open fun selectEntity(entity: EntityNode) {
        strategy.toggle(entity)
    }

    override fun onBindView(view: View) {
        super.onBindView(view)


        // Skipped when there is no top bar, and then no confirm icon is added.
        cache3.topBar?.addActionIcon(DrawableRes.ic_done, ::onConfirmClick, "DONE_ICON_TAG")
        mViewHolder.recyclerView.setBackgroundResource(android.R.color.white)

    }

    /**
     * The list shares this component's strategy, so building it here also fixes single or multi
     * pick.
     */
    protected override fun createListFlow(): SectionedListComponent {
        // The method references let the sectioned list group, map and decorate rows with this
        // component's own logic.
        return PickerSectionedListComponent(
            this, strategy,
            ::groupDataEntity, ::mapEntitiesToComponents, ::computeItemDecorations
        )
    }

    companion object PickerFactory {

        /**
         * Returns the companion itself.
         */
        val factory: PickerFactory get() = this

        /**
         * Only a forwarder: every argument goes unchanged to createPicker.
         */
        fun createPickerWithDefaults(
            title: String = "",
            singlePick: Boolean = true,
            pickerInit: (EntityQuery) -> Unit,
            showSearchBar: Boolean = false,
            navigationType: String = "modal"
        ): Action = createPicker(title, singlePick, pickerInit, showSearchBar, navigationType)

        /**
         * The same as createPicker but with no defaults, so every argument must be given.
         */
        fun forQuery(
            title: String,
            singlePick: Boolean,
            pickerInit: (EntityQuery) -> Unit,
            showSearchBar: Boolean,
            navigationType: String
        ): Action = createPicker(title, singlePick, pickerInit, showSearchBar, navigationType)

        /**
         * Forwards to createEntityPicker; the list is defined by an entity type rather than a
         * caller's query init.
         */
        fun forType(
            title: String,
            singlePick: Boolean,
            entityType: String,
            showSearchBar: Boolean,
            navigationType: String
        ): Action = createEntityPicker(title, singlePick, entityType, showSearchBar, navigationType)


        fun createPicker(
            title: String = "",
            singlePick: Boolean = true,
            pickerInit: (EntityQuery) -> Unit,
            showSearchBar: Boolean = false,
            navigationType: String = "modal"
        ): Action {
            // The flag is set after pickerInit, so the singlePick argument wins over any value
            // pickerInit writes.
            val prevInit: (EntityQuery) -> Unit = { query ->
                pickerInit(query)
                query.setValue("IS_SINGLE_PICK", singlePick)
            }
            // The search bar is added before the list so that it sits above it in the content
            // region. The query prevInit receives is the one belonging to the list component.
            val actionInit: (Action) -> Unit = { action ->
                action.setScreen(screenComponent {
                    putValue("name", title)
                    region("content") {
                        if (showSearchBar) {
                            addNamedComponent("searchBar")
                        }
                        // The returned value is the added component's query, which prevInit then
                        // configures.
                        val listQuery = addNamedComponent("list_picker")
                        prevInit(listQuery)
                    }
                })
            }
            val action: Action
            // Only "modal" and "next" are accepted; any other value throws here, before any screen
            // is built.
            if (navigationType == "modal") {
                // Example: createPicker("Pick", false, init, navigationType = "modal") yields a
                // modal action whose list query ends with IS_SINGLE_PICK = false, so the strategy
                // becomes a MultiSelectPicker.
                action = modalAction(title, actionInit)
            } else {
                if (navigationType != "next") {
                    throw IllegalStateException("Picker may be only modal and next. Passed type is = $navigationType.")
                }
                action = nextAction(title, actionInit)
            }
            return action
        }

        /**
         * Unlike createPicker it takes no caller init and has no default arguments, so the list
         * query is set entirely here.
         */
        fun createEntityPicker(
            title: String,
            singlePick: Boolean,
            entityType: String,
            showSearchBar: Boolean,
            navigationType: String
        ): Action {
            // Limits the list to one entityType and uses the default range filter.
            val prevInit: (EntityQuery) -> Unit = { query ->
                query.addFilter(ContentFilter().apply {
                    putValue("entityType", entityType)
                })

                query.setRangeFilter(SortBuilders.byField())
                query.setValue("IS_SINGLE_PICK", singlePick)
            }
            // Builds the same screen as createPicker; only the query setup in prevInit differs.
            val actionInit: (Action) -> Unit = { action ->
                action.setScreen(screenComponent {
                    putValue("name", title)
                    region("content") {
                        if (showSearchBar) {
                            addNamedComponent("searchBar")
                        }
                        val listQuery = addNamedComponent("list_picker")
                        prevInit(listQuery)
                    }
                })
            }
            val action: Action
            // The same rule as createPicker: for example, "push" throws IllegalStateException
            // before any screen is built.
            if (navigationType == "modal") {
                action = modalAction(title, actionInit)
            } else {
                if (navigationType != "next") {
                    throw IllegalStateException("Picker may be only modal and next. Passed type is = $navigationType.")
                }
                action = nextAction(title, actionInit)
            }
            return action
        }
    }
}
