package biz.i20.campuzcore.ng.engine.component.module

import biz.i20.campuzcore.partials.BaseComponent

/**
 * A part of a component's view, as the workshop sections name it.
 */
typealias ViewModule = BaseComponent
