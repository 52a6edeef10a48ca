package biz.i20.data.database.model

import io.realm.RealmList
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

/**
 * A concrete model class that implements the [RealmDetailed] interface
 *
 * Each entry has a key and a value which is a [Setting] object.
 * */
open class Workspace : RealmObject(), RealmDetailed {

    override var id: Int = 0
    /** The generated key (see generatedId). */
    @PrimaryKey
    var count: Int = -1

    override var generatedId: Int
        get() = count
        set(value) {
            count = value
        }


    override var label: String = ""

    override var entries: RealmList<Setting> = RealmList()

    override var owner: RealmGroup? = null

    override var entity: Item? = null

    override var groups: RealmList<CachedItem> = RealmList()
    /**
     * The private setter keeps the same list instance, so regions are added only through addRegion
     * or addRegions.
     */
    var regions: RealmList<ComponentGroup> = RealmList()
        private set
    var location:TemplateModel? = null

    fun addRegion(region:ComponentGroup){
        regions.add(region)
    }

    fun addRegions(regions:List<ComponentGroup>){
        // The parameter shadows the property, so this is needed to reach the stored list.
        this.regions.addAll(regions)
    }

    companion object


}
