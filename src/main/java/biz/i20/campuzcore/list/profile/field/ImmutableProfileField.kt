/*
 * A read-only profile field holding a name, optional label, raw value and its parameter type;
 * printing it shows only describe's output.
 */
package biz.i20.campuzcore.list.profile.field

import biz.i20.data.database.entity.Param

data class ImmutableProfileField(
    override val name: String,
    val label: String?,
    val value: Any?,
    val type: Param.ValueType
) : ProfileField {

    override fun toString(): String = describe()
}
