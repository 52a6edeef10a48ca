/*
 * Holds the id and display title for one picked-program row.
 */
package biz.i20.campuzcore.program.pickeritem

data class ProgramPickItemVm(
    val id: Int,
    val title: String,
)
