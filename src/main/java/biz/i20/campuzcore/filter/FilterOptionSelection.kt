/*
 * Pairs a filter option with whether the user has checked it.
 */
package biz.i20.campuzcore.filter

data class FilterOptionSelection<Model : FilterOption>(
    val option: Model,
    var isChecked : Boolean
)
