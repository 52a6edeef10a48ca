package biz.i20.campuzcore.api

/**
 * Splits a list into titled sections, e.g. by first letter.
 */
interface SectionIndexer {
    fun getSectionForPosition(position: Int): Int

    fun getSectionTitle(position: Int): String
}
