package biz.i20.campuzcore.consent

/**
 * Базовый пункт согласия.
 */
open class ConsentItem(
    val id: String,
    val required: Boolean,
    var checked: Boolean
)
