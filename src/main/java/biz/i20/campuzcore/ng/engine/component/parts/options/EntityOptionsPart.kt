/*
 * Shows an entity's actions as a horizontal row of OptionItems in a data-bound RecyclerView, as a
 * BasePart. The options are built from dataStore: a builder is chosen by the parent's type, and a
 * default action from ActionFactory goes first. onBind calls refreshOptions, which rebuilds the
 * list, wraps each action with the list size and diffs the items into the adapter. It also hides
 * the row when it is empty and recomputes the padding. updatePadding centres the row when it fits
 * the available width and otherwise leaves it scrollable. createView has to run before
 * refreshOptions, because binding is only set there.
 */
package biz.i20.campuzcore.ng.engine.component.parts.options

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager
import ui.viewext.FabHelper
import app.view.setVisibleOrGone
import biz.i20.campuzcore.R
import biz.i20.campuzcore.databinding.PartialOptionsBinding
import biz.i20.campuzcore.component.BaseObjectComponent
import biz.i20.campuzcore.contest.registration.ContestEntryFragment
import biz.i20.campuzcore.eventscreen.menu.EventDetailScreen
import biz.i20.campuzcore.entity.menu.ContestActions
import biz.i20.campuzcore.entity.menu.EntityMenuBuilder
import biz.i20.campuzcore.entity.menu.EventActions
import biz.i20.campuzcore.entity.menu.EventOptionBuilder
import biz.i20.campuzcore.entity.menu.MeetingActions
import biz.i20.campuzcore.entity.menu.OptionBuilder
import biz.i20.campuzcore.entity.menu.PlaceOptionBuilder
import biz.i20.campuzcore.entity.menu.UserQuestionOptionBuilder
import biz.i20.campuzcore.ng.engine.component.entity.option.items.OptionData
import biz.i20.campuzcore.ng.engine.component.entity.option.items.OptionItem
import biz.i20.campuzcore.action.ActionFactory
import biz.i20.campuzcore.exhibit.options.model.ActionItem
import biz.i20.campuzcore.place.entity.PlaceEntityPage
import biz.i20.campuzcore.section.tabs.SectionEntityPage
import biz.i20.campuzcore.group.tabs.GroupEntityComponent
import biz.i20.campuzcore.group.tabs.GroupParticipantsActions
import biz.i20.campuzcore.ng.engine.component.meeting.detail.MeetingDetailView
import biz.i20.campuzcore.app.core.component.partials.BasePart
import biz.i20.campuzcore.component.userprofile.UserProfileComponent
import biz.i20.campuzcore.translation.info.TranslationInfoComponent
import biz.i20.campuzcore.paging.contextOf
import biz.i20.data.database.entity.EntityNode
import com.mikepenz.fastadapter.FastAdapter
import com.mikepenz.fastadapter.adapters.ItemAdapter
import com.mikepenz.fastadapter.diff.FastAdapterDiffUtil
import kotlin.math.max

class EntityOptionsPart(parentComponent: BaseObjectComponent) :
    BasePart(parentComponent) {

    /**
     * Reads the list built at construction or by the last refresh; it does not rebuild it.
     */
    override fun hasContent(): Boolean {
        return !options.isEmpty()
    }

    /**
     * Set in createView; refreshOptions or updatePadding before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var binding: PartialOptionsBinding

    private fun createOptions(entity: EntityNode):
            List<ActionItem> {
        val parent = parentComponent
        // The first matching type picks the builder. Any other parent gets null, so only the
        // default action, if there is one, remains.
        val optionBuilder: OptionBuilder<*>? = when (parent) {
            is EventDetailScreen -> ({
                EventActions(parent)
            })()
            is PlaceEntityPage -> PlaceOptionBuilder(parent)


            is UserProfileComponent -> EntityMenuBuilder(parent)


            is SectionEntityPage -> EventOptionBuilder(parent)
            is ContestEntryFragment -> ContestActions(parent)
            is GroupEntityComponent -> GroupParticipantsActions(parent)
            is TranslationInfoComponent -> UserQuestionOptionBuilder(parent)
            is MeetingDetailView -> MeetingActions(parent)
            else -> null
        }



        // The default action leads when the factory returns one, and the builder's options follow
        // in their own order.
        return listOfNotNull(
            ActionFactory.createDefaultAction(
                parent,
                entity
            )
        ) + (optionBuilder?.createOptions(
            parent,
            entity
        ) ?: emptyList<ActionItem>())

    }

    /**
     * Example with an available width of 1080 px, options 200 px wide with 8 px margins, and a
     * minimum padding of 24. Three options give a content width of 3 × (200 + 16) = 648, a padding
     * of (1080 − 648) / 2 = 216, and a row that fits. Six options give 1296, so (1080 − 1296) / 2
     * = −108 is raised to 24, and the row scrolls.
     */
    private fun updatePadding(count: Int) {
        val contentWidth = computeContentWidth(count)
        val avail = FabHelper.availableWidth(activity)
        val padding = activity
            .resources
            .getDimensionPixelSize(R.dimen.entity_options_horizontal_padding)
        // Splitting the free width over both sides centres the row, and the dimension resource
        // sets the floor.
        val finalPadding = max((avail - contentWidth) / 2, padding)
        val lastPadding = lastPadding
        val fitsScreen = avail > contentWidth
        // The layout manager is replaced only when the padding or the fit differs from the last
        // values applied, not on every refresh.
        if (lastPadding == null || lastPadding != finalPadding || lastFitsScreen != fitsScreen) {
            binding.options.setPadding(finalPadding, 0, finalPadding, 0)
            binding.options.layoutManager =
                object : LinearLayoutManager(binding.contextOf(), LinearLayoutManager.HORIZONTAL, false) {
                    // a row that fits on screen stays centred and does not scroll
                    override fun canScrollHorizontally(): Boolean =
                        !fitsScreen && super.canScrollHorizontally()
                }
        }

        // The values are recorded even when nothing was applied, so the next call compares against
        // them.
        this.lastPadding = finalPadding
        lastFitsScreen = fitsScreen
    }

    /**
     * Null until the first padding pass after createView, which forces the padding and layout
     * manager to be set on a new view.
     */
    private var lastPadding: Int? = null

    private var lastFitsScreen: Boolean? = null

    /**
     * Each option takes its scrollable width plus a margin on each side.
     */
    private fun computeContentWidth(optionCount: Int): Int {
        val res = activity.resources
        return optionCount * (res.getDimensionPixelSize(R.dimen.entity_option_width_scrollable)
                + 2 * res.getDimensionPixelSize(R.dimen.profile_option_horizontal_margin))
    }


    private val itemAdapter = ItemAdapter<OptionItem>()

    private val fastAdapter: FastAdapter<OptionItem> = FastAdapter.with(itemAdapter)
        .apply {
            // A tap activates the action wrapped in the item's ActionItem; returning false leaves
            // the click unconsumed.
            onClickListener = { _, _, item, _ ->
                item.model.action.action.activate()
                false
            }
        }


    override fun createView(
        ctx: Context,
        inflater: LayoutInflater,
        group: ViewGroup?
    ): View {
        binding = DataBindingUtil.inflate(
            inflater, R.layout.partial_options,
            group, false
        )
        binding.options.adapter = fastAdapter
        // Turns off item animations when the diff changes the list.
        binding.options.itemAnimator = null
        binding.part = this
        root = binding.root
        // A freshly inflated list has neither padding nor the custom layout manager yet, so the
        // cached padding is cleared to make the next refresh apply both.
        lastPadding = null
        return root
    }

    /**
     * Built once at construction, so hasContent can answer before any view exists.
     */
    private var options = createOptions(dataStore)


    override fun onBind(v: View) {
        super.onBind(v)
        refreshOptions()

    }

    /**
     * Returns the rebuilt list, so callers can act on the same actions that are shown.
     */
    fun refreshOptions(): List<ActionItem> {
        options = createOptions(dataStore)
        val size = options.size

        // Each item also carries the total count; with four actions, each OptionData gets 4.
        val dataOptions = options.map {
            OptionData(it, size)
        }

        val items = dataOptions.map {
            OptionItem(it)
        }


        // An empty list hides the row instead of leaving blank space.
        binding.options.setVisibleOrGone(items.isNotEmpty())
        FastAdapterDiffUtil.set(itemAdapter, items)

        updatePadding(options.size)

        return options
    }
}
