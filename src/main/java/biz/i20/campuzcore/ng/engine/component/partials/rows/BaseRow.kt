package biz.i20.campuzcore.ng.engine.component.partials.rows

import biz.i20.campuzcore.partials.BaseComponent

/**
 * A row of a component's view.
 */
typealias BaseRow = BaseComponent
