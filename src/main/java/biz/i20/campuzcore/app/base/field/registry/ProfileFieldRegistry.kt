package biz.i20.campuzcore.app.base.field.registry

import biz.i20.campuzcore.fields.render.ProfileFieldRenderer

/**
 * Finds the view that renders a profile field; null when the field is not shown.
 */
interface ProfileFieldRegistry<F> {
    fun find(field: F): ProfileFieldRenderer<out F>?
}
