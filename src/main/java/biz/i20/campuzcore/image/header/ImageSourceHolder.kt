package biz.i20.campuzcore.image.header

import biz.i20.campuzcore.image.source2.SliderItem

/**
 * Keeps the current slider item. Null means an empty source.
 */
class ImageSourceHolder(
    var source: SliderItem?
) {
}
