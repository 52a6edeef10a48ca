package biz.i20.campuzcore.app.ui.screen.filter.types

/**
 * How the options of one filter are shown: a list of checkboxes, blocks, a coloured list, a time
 * range or a tree of nested options.
 */
enum class FilterViewModeType {
    CHECKBOXES, BLOCK, LIST, TIMELINE, NESTED;

    companion object {
        /**
         * The server's name of a view mode, in any case; null for an unknown one.
         */
        fun fromValue(value: String?): FilterViewModeType? =
            values().firstOrNull { it.name.equals(value, ignoreCase = true) }
    }
}
