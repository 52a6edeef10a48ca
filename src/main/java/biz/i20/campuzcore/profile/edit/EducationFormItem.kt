/*
 * Contract for education form rows: a required flag, a dirty flag and a validity check.
 */
package biz.i20.campuzcore.profile.edit

interface EducationFormItem {
    fun setRequired(required: Boolean)

    fun isRequired(): Boolean

    fun setDirty(dirty: Boolean)

    fun isValid(): Boolean
}
