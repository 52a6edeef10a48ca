/*
 * Renders one points transaction row. The entity is wrapped as a PointsTransaction at
 * construction, and its category is resolved once against the user points settings by matching
 * tid. bindData then writes the description, the point count, the formatted timestamp and the
 * category name into the binding. The item offers no destination Action.
 */
package biz.i20.campuzcore.listitem

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.view.setTextOrGone
import biz.i20.campuzcore.R.layout as LayoutIds
import biz.i20.campuzcore.component.BaseComponent
import biz.i20.campuzcore.databinding.PointsItemBinding
import biz.i20.campuzcore.settings.SettingsManager
import biz.i20.campuzcore.ui.holder.BaseViewHolder
import biz.i20.data.database.education.PointsTransaction
import biz.i20.data.database.entity.Action
import biz.i20.data.database.entity.DataObject
import org.threeten.bp.format.DateTimeFormatter

/**
 * ListItem with PointsTransaction
 *
 * Expects list item layout
 *
 * Required views :-
 *
 * 1. description
 * 2. points
 * 3. created
 * 4. category
 *
 */
class PointsListItem(obj: DataObject<*, *>, component: BaseComponent?) :
    ListItem(obj, component) {

    companion object {
        /**
         * Shared by all instances; formats 24-hour time, an unpadded day, the full month name and
         * a four-digit year, using the default locale.
         */
        private val dateFormat = DateTimeFormatter.ofPattern("HH:mm d MMMM yyyy")
    }

    private val points: PointsTransaction = PointsTransaction(getEntity())
    /**
     * Looked up once when the item is built, so later changes to the settings categories are not
     * seen; null when no category has the same tid.
     */
    private val category =
        SettingsManager.instance.userPointsSettings.categories.firstOrNull { it.tid == points.tid }

    override fun bindData(
        ctx: Context,
        parentHolder: BaseViewHolder,
        bundle: Bundle?,
        selected: Boolean
    ) {
        super.bindData(ctx, parentHolder, bundle, selected)
        // The holder must carry a PointsItemBinding, or this cast throws.
        val binding = parentHolder.typedBinding as PointsItemBinding

        binding.description.setTextOrGone(points.description)
        binding.points.setTextOrGone(points.points.toString())
        binding.created.setTextOrGone(dateFormat.format(points.date))
        binding.category.setTextOrGone(category?.name)
    }

    override fun createItemView(context: Context, parent: ViewGroup?): View {
        return LayoutInflater.from(context).inflate(
            LayoutIds.component_points_list_item, parent, false
        )
    }

    override fun setupHolder(ctx: Context, vh: BaseViewHolder, selected: Boolean) {

    }

    override val destination: Action? get() {
        return null
    }
}
