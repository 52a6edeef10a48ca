package biz.i20.campuzcore.ng.engine.component.parts.text.style

import biz.i20.campuzcore.ui.list.component.partials.text.styler.BaseTextStyler

/**
 * The look of a text row.
 */
typealias RowStyler = BaseTextStyler
