package biz.i20.campuzcore.ui.engine.component.translation.act

import biz.i20.campuzcore.actscreen.ActScreen

/**
 * The "ACT_COMPONENT" component: playing one act.
 */
typealias ActComponent = ActScreen
