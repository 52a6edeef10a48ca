package biz.i20.campuzcore.ng.engine.component.parts.text

/**
 * A part showing one styled text.
 */
typealias TextPart = TextRow
