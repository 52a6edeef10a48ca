/*
 * Slider item whose image source is a possibly null URL string.
 */
package biz.i20.campuzcore.image.source

class UrlItem(val url: String?) : SliderItem()
