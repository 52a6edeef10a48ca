package biz.i20.campuzcore.ui.engine.component.translation.pager

import biz.i20.campuzcore.translation.pager.TranslationScreen

/**
 * The "broadcast_item" component: one broadcast (translation) page.
 */
typealias BroadcastItemComponent = TranslationScreen
