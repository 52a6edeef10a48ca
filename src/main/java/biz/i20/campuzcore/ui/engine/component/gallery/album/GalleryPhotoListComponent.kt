package biz.i20.campuzcore.ui.engine.component.gallery.album

import biz.i20.campuzcore.discussion.gallery.GalleryComponent

/**
 * The "GALLERY_PHOTO_LIST_COMPONENT" component: the photos of a gallery.
 */
typealias GalleryPhotoListComponent = GalleryComponent
