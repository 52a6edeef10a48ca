package biz.i20.campuzcore.listitem.asset

import biz.i20.campuzcore.listitem.GalleryItem

/**
 * An asset gallery in a list: the same row as a gallery item.
 */
typealias AssetGalleryItem = GalleryItem
