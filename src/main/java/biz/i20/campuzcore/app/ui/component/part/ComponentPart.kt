package biz.i20.campuzcore.app.ui.component.part

import biz.i20.campuzcore.partials.BaseComponent

/**
 * A part of a component's view, as the screens that assemble parts name it.
 */
typealias ComponentPart = BaseComponent
