/*
 * Builds ChainedSorter descriptions of type "key" that name the field to sort by. Only byDate also
 * sets descending to true.
 */
package biz.i20.data.database.sort

object SortBuilders {

    /**
     * With no argument, the sorter uses the name field.
     */
    fun byField(field: String = "name"): ChainedSorter = ChainedSorter().apply {
        type = "key"
        putValue("key", field)
    }

    fun byDateStart(): ChainedSorter = ChainedSorter().apply {
        type = "key"
        putValue("key", "dateStart")
        putValue("type", "key")
    }

    fun byDate(): ChainedSorter = ChainedSorter().apply {
        type = "key"
        putValue("key", "date")
        putValue("type", "key")
        putValue("descending", true)
    }

    fun byWeight(): ChainedSorter = ChainedSorter().apply {
        type = "key"
        putValue("key", "weight")
        putValue("type", "key")
    }
}
