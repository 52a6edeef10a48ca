package biz.i20.data.database.model

import io.realm.RealmList
import io.realm.RealmObject

open class SearchFilter : RealmObject(), SettingsStore {
    override val labels: RealmList<Setting> = RealmList()
    override val tags: RealmList<CachedItem> = RealmList()

    override var label: String = ""
    override var sortOrder: Int = 0
    override var level: Int = -1
    private var idList: String? = null

    var filters: RealmList<SearchFilter> = RealmList()
        private set

    companion object

    fun assignIdList(idList: String?) {
        this.idList = idList
    }

    fun addFilters(filters: List<SearchFilter>) {
        // This appends to the existing filters and never clears them.
        this.filters.addAll(filters)
    }

    // Comma-separated ids, trailing empty entries ignored
    fun parseIds(): List<Int> {
        val ids = idList
        return if (ids.isNullOrBlank()) {
            emptyList()
        } else {
            // "1,2," gives [1, 2], while "1,,2" or " 1" throws NumberFormatException.
            ids.split(",".toRegex()).dropLastWhile { it.isEmpty() }.map { it.toInt() }
        }
    }
}
