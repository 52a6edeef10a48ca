/*
 * Realm model for a search filter that can nest further filters and keeps its ids as one
 * comma-separated string, which parseIds turns into ints on demand. As in Item, id and generatedId
 * map onto level and sortOrder.
 */
package biz.i20.data.database.model

import io.realm.RealmList
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

open class SearchFilter : RealmObject(), SettingsStore {
    override val entries: RealmList<Setting> = RealmList()
    override val groups: RealmList<CachedItem> = RealmList()

    override var label: String = ""
    /** The generated key (see generatedId). */
    @PrimaryKey
    var sortOrder: Int = 0
    var level: Int = -1
    override var id: Int
        get() = level
        set(value) {
            level = value
        }
    override var generatedId: Int
        get() = sortOrder
        set(value) {
            sortOrder = value
        }
    private var idList: String? = null

    /**
     * addFilters appends, so calling it twice keeps both batches.
     */
    var filters: RealmList<SearchFilter> = RealmList()
        private set

    companion object

    /** Sets the generated key (see generatedId), as the parser takes it from RealmIdGenerator. */
    fun assignMinValue(generatedId: Int) {
        sortOrder = generatedId
    }

    fun assignIdList(idList: String?) {
        this.idList = idList
    }

    fun addFilters(filters: List<SearchFilter>) {
        this.filters.addAll(filters)
    }

    // Comma-separated ids, trailing empty entries ignored
    fun parseIds(): List<Int> {
        val ids = idList
        return if (ids.isNullOrBlank()) {
            emptyList()
        } else {
            // For example, "1,2," gives [1, 2]. toInt throws NumberFormatException for an inner
            // empty entry as in "1,,2" or a padded one as in "1, 2".
            ids.split(",".toRegex()).dropLastWhile { it.isEmpty() }.map { it.toInt() }
        }
    }
}
