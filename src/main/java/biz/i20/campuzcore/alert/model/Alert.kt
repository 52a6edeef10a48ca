/*
 * Holds one alert's icon, text, optional action and tag, and stamps each instance with a rising
 * serialId from a shared counter. Equality requires the same serialId, so two alerts with equal
 * content stay distinct.
 */
package biz.i20.campuzcore.alert.model

import androidx.annotation.DrawableRes
import biz.i20.data.database.entity.Action

class Alert(
    @DrawableRes
    val iconRes: Int, val text: CharSequence?,

    var action: Action? = null,

    val tag: String? = null,
) {
    /**
     * Pre-increment makes the first instance's id 1 and the next one 2.
     */
    val serialId = ++instanceCount

    companion object {
        private var instanceCount = 0
    }

    /**
     * The tag is not compared here, though hashCode includes it.
     */
    override fun equals(other: Any?): Boolean {
        return other is Alert && serialId == other.serialId && other.iconRes == iconRes && other.text == text && other.action == action
    }

    /**
     * serialId is left out, so alerts with equal fields share a hash; action is a var, so changing
     * it changes the hash.
     */
    override fun hashCode(): Int {
        var result = iconRes
        result = 31 * result + (text?.hashCode() ?: 0)
        result = 31 * result + (action?.hashCode() ?: 0)
        result = 31 * result + (tag?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "Alert(icon=$iconRes, text=$text, action=$action, tag=$tag)"
    }
}
