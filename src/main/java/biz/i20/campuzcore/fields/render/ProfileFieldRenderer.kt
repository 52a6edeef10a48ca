package biz.i20.campuzcore.fields.render

import biz.i20.campuzcore.app.base.field.view.BaseModelView

/**
 * The view that shows one profile field.
 */
typealias ProfileFieldRenderer<M> = BaseModelView<M>
