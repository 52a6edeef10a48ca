/*
 * Holds an optional section title. Equality and hash depend on the title alone, so two models with
 * the same title, including both null, compare equal.
 */
package biz.i20.campuzcore.filter.title

internal class FilterTitleModel(
    val title: String?
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is FilterTitleModel) return false

        if (title != other.title) return false

        return true
    }

    override fun hashCode(): Int {
        return title?.hashCode() ?: 0
    }

    override fun toString(): String {
        return "FilterTitleVm(title=$title)"
    }

}
