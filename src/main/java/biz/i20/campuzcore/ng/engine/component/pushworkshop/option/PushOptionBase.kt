package biz.i20.campuzcore.ng.engine.component.pushworkshop.option

import biz.i20.campuzcore.ng.engine.component.pushworkshop.PushEditListener
import biz.i20.campuzcore.ng.engine.component.pushworkshop.PushWorkshopComponent

/**
 * Option base
 */
abstract class PushOptionBase internal constructor(internal val parent: PushWorkshopComponent, val onOptionSave: (PushOptionBase) -> Unit) : PushEditListener
