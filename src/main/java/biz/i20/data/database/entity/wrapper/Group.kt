/*
 * Reads a group entity's description and social links from its entity node, each only once on
 * first access, and answers whether the node holds a given key.
 */
package biz.i20.data.database.entity.wrapper

import biz.i20.data.database.entity.EntityNode
import biz.i20.data.database.`object`.wrapper.EntityWrapper
import biz.i20.data.database.`object`.wrapper.SocialLink
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/**
 * A group entity: its description, its social links and its other parameters.
 */
class Group(entity: EntityNode) : EntityWrapper<Group>(entity, ::Group) {

    val description: String by lazy { entity.getString("description") }

    val socialLinks: List<SocialLink> by lazy {
        val type = object : TypeToken<List<SocialLink>>() {}.type
        // A missing "socialLinks" param is parsed as "[]", which gives an empty list.
        Gson().fromJson<List<SocialLink>>(entity.getStringOr("socialLinks", "[]"), type)
    }

    fun has(key: String): Boolean = entity.hasKey(key)
}
