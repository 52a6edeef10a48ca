/*
 * Display state for the info row; empty() starts with blank texts and the description collapsed.
 */
package biz.i20.fire_android.actinfo

data class ActInfoVm(
    val title: String,
    val description: String?,
    val expandedDescription: Boolean
) {
    companion object {
        fun empty(): ActInfoVm = ActInfoVm(title = "", description = "", expandedDescription = false)
    }
}
