/*
 * The editable counterpart of the immutable field, with four public var properties, a private
 * change callback taking a name and value, and a private read-only flag that defaults to false.
 */
package biz.i20.campuzcore.list.profile.field

import biz.i20.data.database.entity.Param

data class MutableProfileField(
    override var name: String,
    var label: String?,
    var value: Any?,
    var type: Param.ValueType,
    private var onChange: (String, Any?) -> Unit,
    private var readOnly: Boolean = false
) : ProfileField {

    override fun toString(): String = describe()
}
