package biz.i20.campuzcore.ui.engine.component.access

import biz.i20.campuzcore.accesses.AccessesComponent

/**
 * The "accessList" component: the user's accesses, by tab.
 */
typealias AccessListComponent = AccessesComponent
