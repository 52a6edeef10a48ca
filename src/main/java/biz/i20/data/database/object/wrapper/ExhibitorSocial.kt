/*
 * ExhibitorSocial exposes an entity node's fields as lazily cached properties. socialLinks is
 * parsed with Gson from the raw socialLinksJson text, which falls back to "[]".
 */
package biz.i20.data.database.`object`.wrapper

import biz.i20.data.database.entity.EntityNode as EntityObject
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

class ExhibitorSocial(entity: EntityObject) : EntityWrapper<ExhibitorSocial>(entity, ::ExhibitorSocial) {

    val name: String by lazy { entity.getString("name") }

    val logoImageUrl: String by lazy { entity.getString("logoImageUrl") }

    val comment: String by lazy { entity.getString("comment") }

    val info: String by lazy { entity.getString("info") }

    val link: String by lazy { entity.getString("link") }

    val socialLinksJson: String by lazy { entity.getStringOr("socialLinks", "[]") }

    val socialLinks: List<SocialLink> by lazy {
        // The TypeToken keeps the SocialLink element type, so the "[]" fallback parses to an empty
        // list.
        val type = object : TypeToken<List<SocialLink>>() {}.type
        Gson().fromJson(socialLinksJson, type)
    }

    companion object

}
