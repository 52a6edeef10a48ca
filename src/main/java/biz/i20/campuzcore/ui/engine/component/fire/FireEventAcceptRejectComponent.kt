package biz.i20.campuzcore.ui.engine.component.fire

import biz.i20.campuzcore.component.fire.FireEventChooseComponent

/**
 * The "fire_event_accept_reject" component: accepting or rejecting the next fire event.
 */
typealias FireEventAcceptRejectComponent = FireEventChooseComponent
