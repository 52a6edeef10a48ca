package biz.i20.campuzcore.ui.engine.component.filterblock

import biz.i20.campuzcore.filter.FilterListPresenter

/**
 * The "filterBlock" component: the filter panel placed as a block of a screen; applying it
 * publishes the chosen filters to the screen's lists.
 */
typealias FilterBlockComponent = FilterListPresenter
