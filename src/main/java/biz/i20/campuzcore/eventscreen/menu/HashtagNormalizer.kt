/*
 * Turns a tag entity's name into a trimmed, lowercase hashtag, adding # if it is missing, or
 * returns null when the name is blank; for example " Sports " becomes "#sports".
 */
package biz.i20.campuzcore.eventscreen.menu

import biz.i20.data.database.entity.EntityNode

object HashtagNormalizer {
    fun normalizeHashtag(tag: EntityNode): String? {
        val name = tag.getString("name")
            .trim()
            .takeIf { it.isNotBlank() }
            ?.let { 
                if (it.startsWith("#")) it else "#$it"
            }
            ?.toLowerCase()

        return name
    }

}
