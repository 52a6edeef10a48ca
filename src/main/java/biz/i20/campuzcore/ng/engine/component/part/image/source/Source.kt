package biz.i20.campuzcore.ng.engine.component.part.image.source

import app.access.EntityRepository
import biz.i20.campuzcore.image.source.AssetItem
import biz.i20.campuzcore.image.source.SliderItem
import biz.i20.campuzcore.image.source.UrlItem
import biz.i20.data.database.entity.wrapper.attachment.Attachment

/**
 * An image shown from its url.
 */
fun Source(url: String?): SliderItem = UrlItem(url)

/**
 * An image shown from the stored "image" entity with this id; an unknown id shows nothing.
 */
fun MediaSource(imageId: Int): SliderItem =
        AssetItem(EntityRepository.findEntity("image", imageId)?.let { Attachment(it) })
