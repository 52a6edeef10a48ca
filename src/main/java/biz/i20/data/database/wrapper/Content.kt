/*
 * Wraps an EntityNode as a content item. Its id, type, name and QR parameter are each read from
 * the node on first access and then cached.
 */
package biz.i20.data.database.wrapper

import biz.i20.data.database.entity.EntityNode

class Content(entity: EntityNode):EntityWrapper<Content>(entity, ::Content) {

    companion object {
    }

    private val nameLazy = lazy { entity.getString("name") }
    /**
     * This key is upper-case with an underscore, unlike the others here. It must match the node's
     * field name exactly.
     */
    private val qrParamLazy = lazy { entity.getString("PARAM_QR") }
    private val contentIdLazy = lazy { entity.getInt("contentId") }
    private val contentTypeLazy = lazy { entity.getString("contentType") }

    val contentId: Int by contentIdLazy
    val contentType: String by contentTypeLazy
    val name: String by nameLazy
    val qrParam: String by qrParamLazy

}
