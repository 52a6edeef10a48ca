package biz.i20.campuzcore.ui.engine.component.gallery.album

import biz.i20.campuzcore.discussion.gallery.GalleryComponent

/**
 * The "assetGallery" component: the photos of an asset gallery.
 */
typealias AssetGalleryComponent = GalleryComponent
