/*
 * Shows a place with an icon chosen by its location kind and its title. Its click target depends
 * on which screen contains the item and on two settings. The icon and title are set after the base
 * binding, and the target is worked out again each time the destination is read.
 */
package biz.i20.campuzcore.listitem

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import com.bumptech.glide.Glide
import biz.i20.campuzcore.R.drawable as DrawableRes
import biz.i20.campuzcore.exhibit.ExhibitScreen
import biz.i20.campuzcore.component.BaseComponent
import biz.i20.campuzcore.databinding.ComponentPlaceShortBinding
import biz.i20.campuzcore.entity.screen.EntityDetailScreen
import biz.i20.campuzcore.location.Location
import biz.i20.campuzcore.location.PlaceImageLoader
import biz.i20.campuzcore.paging.inflater
import biz.i20.campuzcore.R.layout as LayoutIds
import biz.i20.campuzcore.settings.SettingsManager
import biz.i20.campuzcore.ui.holder.BaseViewHolder
import biz.i20.data.database.entity.Action
import biz.i20.data.database.entity.DataObject

class PlaceItem(obj: DataObject<*, *>, parent: BaseComponent?) : ListItem(obj, parent) {

    private val model = Location(entity)

    /**
     * Maps the kind to an icon. BUILDING and LOCALITY give map_menu, FLOOR gives indoor_menu, ROOM
     * gives indoor_menu2, and any other kind falls back to map_menu.
     */
    private fun selectMenu(location : Location): Int {
        return when (location.kind) {
            Location.LocationKind.BUILDING,
            Location.LocationKind.LOCALITY -> DrawableRes.map_menu
            Location.LocationKind.FLOOR -> DrawableRes.indoor_menu
            Location.LocationKind.ROOM -> DrawableRes.indoor_menu2
            else -> DrawableRes.map_menu
        }
    }

    override fun bindData(ctx: Context, parentHolder : BaseViewHolder, bundle : Bundle?, highlighted: Boolean) {
        super.bindData(ctx, parentHolder, bundle, highlighted)

        val binding = parentHolder.typedBinding as ComponentPlaceShortBinding
        // Glide loads the drawable resource id, not a URL.
        Glide.with(ctx).load(selectMenu(model)).into(binding.icon)
        binding.title.text = model.title
    }

    override val destination: Action?
        get() {
            // Read on every access, so a changed setting takes effect at the next click.
            val settings = SettingsManager.instance
            // The exhibit check comes first, but both enabled branches give the same result: the
            // action from PlaceImageLoader, or the base content action when that is null. For
            // example, under an EntityDetailScreen with the entity-screen setting off, the item
            // uses the base action.
            return if (hasAncestorOfType(ExhibitScreen::class.java) && settings.isExhibitEnabled()) {
                PlaceImageLoader.actionFor(model) ?: super.destination
            } else if (hasAncestorOfType(EntityDetailScreen::class.java) && settings.isEntityScreenEnabled()) {
                PlaceImageLoader.actionFor(model) ?: super.destination
            } else {
                super.destination
            }
        }

    override fun createItemView(context: Context, group: ViewGroup?): View {
        return context.inflater
                .inflate(LayoutIds.component_place_short, group, false)
    }
}
