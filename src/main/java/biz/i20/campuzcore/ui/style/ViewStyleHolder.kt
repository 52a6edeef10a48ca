package biz.i20.campuzcore.ui.style

import biz.i20.campuzcore.list.profile.field.ProfileField
import biz.i20.campuzcore.app.base.field.registry.ProfileFieldRegistry

abstract class ViewStyleHolder(protected val map: ProfileFieldRegistry<ProfileField>) {
}
