/*
 * Slider item that holds a possibly null attachment as its image.
 */
package biz.i20.campuzcore.image.source

import biz.i20.data.database.entity.wrapper.attachment.Attachment

class AssetItem(val asset: Attachment?) : SliderItem()
