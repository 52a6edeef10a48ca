/*
 * Builds grid and gallery style items for a few types ("product", "organization", "assetGallery",
 * and image or video in plain and asset form). Every other type is handed to FullComponentFactory.
 */
package biz.i20.campuzcore.component.factory

import biz.i20.campuzcore.component.BaseComponent
import biz.i20.campuzcore.listitem.GalleryItem
import biz.i20.campuzcore.listitem.ListItem
import biz.i20.campuzcore.listitem.PhotoItem
import biz.i20.campuzcore.listitem.VideoListItem
import biz.i20.campuzcore.listitems.companygrid.CompanyGridItem
import biz.i20.campuzcore.place.info.grid.ProductGridItem
import biz.i20.data.database.entity.EntityQuery

class SimpleComponentFactory : ComponentFactory() {
    override fun createComponent(
        compObj: EntityQuery,
        parent: BaseComponent?
    ): ListItem = when (compObj.type) {
        "product" -> ProductGridItem(compObj, parent)
        "image", "assetImage" -> PhotoItem(compObj, parent)
        "video", "assetVideo" -> VideoListItem(compObj, parent)
        "organization" -> CompanyGridItem(compObj, parent)
        "assetGallery" -> GalleryItem(compObj, parent)
        else -> FullComponentFactory().createComponent(compObj, parent)
    }

    companion object
}
