/*
 * Base for profile field views whose model is a MutableProfileField.
 */
package biz.i20.campuzcore.ui.field

import biz.i20.campuzcore.list.profile.field.MutableProfileField
import biz.i20.campuzcore.app.base.field.view.BaseModelView

abstract class BaseFieldView(model: MutableProfileField): BaseModelView<MutableProfileField>(model)
