package biz.i20.campuzcore.ng.engine.component.parts.text.style

import biz.i20.campuzcore.ui.list.component.partials.text.styler.BaseTextStyler

/**
 * The default look of a text part: dark 14sp text with 16dp/8dp padding.
 */
typealias DefaultTextPartStyler = BaseTextStyler
