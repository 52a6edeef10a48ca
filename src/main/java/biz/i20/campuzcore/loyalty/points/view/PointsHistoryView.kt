/*
 * Turns point records into per-category totals and shows them as a row of title/value items. The
 * companion functions build the section lists. groupPoints keeps records of configured categories,
 * then returns either a single "all" total or one summed section per category in first-seen order.
 * groupLoyaltyPoints first narrows the records to one loyalty programme's entries.
 * loyaltyPointsFor returns one uncategorised section per matching entry. An instance renders a
 * fixed section list: createView must run before refresh, because it assigns the lateinit root
 * that refresh fills with one inflated item per section.
 */
package biz.i20.campuzcore.loyalty.points.view

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import android.widget.TextView
import app.view.setTextOrGone
import app.view.setVisibleOrGone
import biz.i20.campuzcore.R.layout as LayoutIds
import biz.i20.campuzcore.R.id as ViewIds
import biz.i20.campuzcore.account.sections.points.PointsHistorySection
import biz.i20.campuzcore.ng.model.server.response.instance.UserPointsSettings.UserPointsCategory
import biz.i20.campuzcore.points.rating.PointsCategoryFilter.filterGroupPointsByCategories
import biz.i20.campuzcore.settings.SettingsManager
import app.data.points.PointRecord
import ui.viewext.addViews
import java.util.ArrayList
import java.util.LinkedHashMap

class PointsHistoryView(
    private val data : List<PointsHistorySection>
) {
    companion object{
        fun create(sections:List<PointsHistorySection>):PointsHistoryView{
            return PointsHistoryView(sections)
        }

        /**
         * Like groupPoints, counting only the entries the given loyalty programme gave: a record
         * keeps the sum of its entries with that loyaltyId, and records without any are dropped.
         */
        fun groupLoyaltyPoints(allPoints: List<PointRecord>, loyaltyId: Int): List<PointsHistorySection> =
            groupPoints(allPoints.mapNotNull { record ->
                val entries = record.entries.orEmpty().filter { it.loyaltyId == loyaltyId }
                // For example, for loyaltyId 4, a record whose entries have loyaltyIds 4, 9 and 4
                // with points 5, 2 and 1 keeps two entries and gets points 6.
                if (entries.isEmpty()) null else record.copy(points = entries.sumOf { it.points }, entries = entries)
            })

        fun groupPoints(allPoints: List<PointRecord>) : List<PointsHistorySection>{
            val pointsSettings = SettingsManager.instance().userPointsSettings
            val appCategories = pointsSettings.categories
            val filteredPoints = filterGroupPointsByCategories(allPoints,appCategories)
            val hasAll = pointsSettings.hasAllCategory
            // If the settings have an "all" category, per-category grouping is skipped. first
            // throws if no configured category has isAll set.
            if (hasAll){
                val allCategory = pointsSettings.categories.first { it.isAll }
                val points = filteredPoints.sumOf { it.points }

                return listOf(
                    PointsHistorySection(
                        points = points,
                        category = allCategory
                    )
                )
            }

            /**
             * Actually give section according to tid
             */
            val pointsByTid = filteredPoints.groupBy { it.categoryId }

            /**
             * Now based on category provided, we group points according to category.
             */
            val pointsByCategory = LinkedHashMap<UserPointsCategory, List<PointRecord>>()

            // groupBy keeps first-appearance order and LinkedHashMap preserves it, so sections
            // follow record order. Records of unconfigured categories were filtered out above. For
            // example, categoryIds 5, 7, 5 with points 10, 3, 2 give sections 5=12 and 7=3.
            pointsByTid.forEach {(tid,points)->
                pointsByCategory.put(appCategories.firstOrNull {it.tid == tid} ?: UserPointsCategory.createEmpty(),points)
            }

            //Now we do obvious of generating section
            val sectionsDraft = LinkedHashMap<UserPointsCategory,Int>()

            // Sums each category's records. Insertion order is kept, so the returned sections
            // follow the order in which the categories first appear.
            pointsByCategory.forEach {(category,pointsOfCategory)->
                val pointsSum = pointsOfCategory.sumOf { it.points }
                sectionsDraft.put(category,pointsSum)
            }

            return sectionsDraft.map {(category,pointsSum)->
                PointsHistorySection(points = pointsSum, category = category)
            }
        }

        /**
         * Flattens the entries of every record, treating null as empty. It keeps entries that
         * match the id and have type "loyalty", and returns one section per entry without summing.
         * For example, two matching entries worth 5 and 3 give two sections, 5 and 3, both with a
         * null category.
         */
        fun loyaltyPointsFor(
            allPoints: List<PointRecord>,
            loyatyId : Int
        ):List<PointsHistorySection>{
            val pointsForLoyalty = allPoints.map {
                it.entries ?: emptyList()
            }.fold(ArrayList<PointRecord.PointRecordEntry>()){acc, entries->
                acc.addAll(entries)
                acc
            }.filter {
                it.loyaltyId == loyatyId && it.type == "loyalty"
            }

            return pointsForLoyalty.map {
                PointsHistorySection(category = null, points = it.points)
            }
        }
    }

    private lateinit var root:View

    /**
     * Evaluated once at construction, so four or more sections scroll horizontally. It also
     * decides the layout params given to every item.
     */
    private val scrollable : Boolean = data.size > 3


    /**
     * Inflating with the row as parent only supplies layout params, because the item is not
     * attached here. The category title is shown only when there is more than one section, so a
     * single total appears without a label.
     */
    private fun createTitleItem(section: PointsHistorySection):View =with(root.context){
        val viewRoot = root.findViewById<LinearLayout>(ViewIds.root)
        val titleItem = LayoutInflater.from(this)
            .inflate(LayoutIds.component_points_history_title_item,viewRoot,false)

        titleItem.findViewById<TextView>(ViewIds.title).apply {
            setTextOrGone(section.category?.name)
            setVisibleOrGone(data.size > 1)
        }
        titleItem.findViewById<TextView>(ViewIds.value).apply {
            text = section.points.toString()
        }
        titleItem.layoutParams = buildLayoutParams()
        return titleItem
    }

    /**
     * All items are built before the row is cleared, and the clear makes repeated refresh calls
     * replace the items instead of appending to them.
     */
    private fun renderSections(list:List<PointsHistorySection>){
        val children = list.map { createTitleItem(it) }
        root.findViewById<LinearLayout>(ViewIds.root).removeAllViews()

        root.findViewById<LinearLayout>(ViewIds.root).addViews(children)
    }

    private fun buildLayoutParams():ViewGroup.LayoutParams =if (scrollable){
        LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
    }else{
        // Zero width with weight 1 makes the items share the row's width equally when they do not
        // scroll.
        LinearLayout.LayoutParams(0,LinearLayout.LayoutParams.WRAP_CONTENT,1f)
    }

    fun createView(ctx: Context, group: ViewGroup?): View {
        // Assigning root here is the precondition for refresh. Calling refresh earlier throws
        // UninitializedPropertyAccessException.
        root = LayoutInflater.from(ctx).inflate(LayoutIds.component_points_history_title,group,false)
        val view = if (scrollable){
            root.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT)
            val horizontalScrollView = HorizontalScrollView(ctx)
            with(horizontalScrollView){
                layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                // The item row found under root becomes the scroll view's content, and
                // renderSections later looks up that same row through root.
                addView(root.findViewById<LinearLayout>(ViewIds.root))
            }
            horizontalScrollView
        }else{
            root.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT)
            root
        }


        return view
    }

    /**
     * Renders the sections given at construction. It can be called again to rebuild the items.
     */
    fun refresh() = renderSections(data)
}
