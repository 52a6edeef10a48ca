package biz.i20.data.database.sort

object SortBuilders {

    fun byField(field: String = "name"): ChainedSorter = ChainedSorter().apply {
        setType("key")
        putValue("key", field)
    }

    fun byDateStart(): ChainedSorter = ChainedSorter().apply {
        setType("key")
        putValue("key", "dateStart")
        putValue("type", "key")
    }

    fun byDate(): ChainedSorter = ChainedSorter().apply {
        setType("key")
        putValue("key", "date")
        putValue("type", "key")
        // Only byDate sorts descending. byField omits the "type" entry that the other builders
        // set.
        putValue("descending", true)
    }

    fun byWeight(): ChainedSorter = ChainedSorter().apply {
        setType("key")
        putValue("key", "weight")
        putValue("type", "key")
    }
}
