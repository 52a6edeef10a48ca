/*
 * Wraps an image entity: text fields are read by key, and the image itself is resolved through
 * EntityRepository by its stored id and wrapped as an Attachment, each only once per wrapper.
 */
package biz.i20.data.database.`object`.wrapper

import app.access.EntityRepository
import biz.i20.data.database.entity.EntityNode as EntityObject
import biz.i20.data.database.entity.wrapper.attachment.Attachment

class ImageWrapper(entity: EntityObject) : EntityWrapper<ImageWrapper>(entity, ::ImageWrapper) {
	val imageId: Int by lazy{ entity.getInt("image") }
	val image: Attachment? by lazy{ EntityRepository.findImage(imageId)?.let(::Attachment) }
	val name : String by lazy { entity.getString("name") }
	val info: String by lazy { entity.getString("info") }
	val link: String by lazy { entity.getString("link") }
}
