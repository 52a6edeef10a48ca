package biz.i20.data.database.model

import io.realm.RealmList
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

/**
 * A class that represents a group of [ComponentModel] parts.
 * */
open class ComponentGroup : RealmObject(), RealmItemBase {

    override var id: Int = 0

    var name:String? = null

    /** The generated key (see generatedId). */
    @PrimaryKey
    var count: Int = -1

    override var generatedId: Int
        get() = count
        set(value) {
            count = value
        }

    /** The generated key under the name the action linker sets it by. */
    var level: Int
        get() = count
        set(value) {
            count = value
        }

    /**
     * The private setter keeps the same list instance, so parts are added only through addPart or
     * addParts.
     */
    var parts = RealmList<ComponentModel>()
        private set


    fun addPart(component: ComponentModel){
        parts.add(component)
    }

    fun addParts(components:List<ComponentModel>){
        parts.addAll(components)
    }

    companion object

}
