/*
 * Wraps a document entity and turns its stored link into a usable address by preferring an
 * external link and prefixing relative paths.
 */
package biz.i20.data.database.`object`.wrapper.media

import biz.i20.data.database.entity.EntityNode as EntityObject

/*
   DocumentMedia:
   - "document"
 */
class DocumentMedia(entity: EntityObject) : MediaItem<DocumentMedia>(entity, ::DocumentMedia) {
    // properties
    val externalUrl by lazy { entity.getStringOrNull("externalUrl") }
    val documentUrl by lazy { entity.getString("documentUrl") }

    /**
     * Falls back from externalUrl to documentUrl to an empty string; text starting with http,
     * which includes https, is returned unchanged, otherwise the prefix is prepended, e.g. prefix
     * files/ and a.pdf give files/a.pdf.
     */
    fun resolveUrl(documentPrefix: String): String =
        (externalUrl ?: documentUrl ?: "").let {
            if (it.startsWith("http")) it
            else documentPrefix + it
        }
}
