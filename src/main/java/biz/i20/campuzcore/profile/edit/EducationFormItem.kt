package biz.i20.campuzcore.profile.edit

/**
 * Contract the education rows share so a form can validate them uniformly.
 */
interface EducationFormItem {
    var required: Boolean

    fun setDirty(dirty: Boolean)

    fun isValid(): Boolean
}
