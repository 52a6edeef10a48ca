/*
 * Editable access settings with a dialog timeout of 10 seconds by default.
 */
package biz.i20.campuzcore.ng.engine.component.access

data class AccessSettings(
    var dialogTimeoutSeconds: Int = 10,
    var place: AccessPlace? = null,
    var event: AccessEvent? = null,
    var comment: String? = null
)
