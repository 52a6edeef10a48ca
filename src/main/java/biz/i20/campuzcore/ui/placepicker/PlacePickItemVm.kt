/*
 * Display data for one picked place row: its id and its title.
 */
package biz.i20.campuzcore.ui.placepicker

data class PlacePickItemVm(
    val id: Int,
    val title: String
)
