package biz.i20.data.database.entity.wrapper.attachment

import biz.i20.data.database.model.entity.image.Image

/**
 * An image entity attached to another entity (a logo, a header, a floor plan): the same wrapper
 * as [Image], built from the image's entity node, so ImageLoader loads it as such.
 */
typealias Attachment = Image
