package biz.i20.campuzcore.ui.engine.component.list.pending

import biz.i20.campuzcore.component.UnknownComponent

/**
 * The component for types not known yet: hidden, like any unknown type.
 */
typealias UnknownTypeComponent = UnknownComponent
