/*
 * Mutable box for the presenter's current slider item, possibly null.
 */
package biz.i20.campuzcore.image.header

import biz.i20.campuzcore.image.source.SliderItem

class ImageSourceHolder(
    var source: SliderItem?
) {
}
