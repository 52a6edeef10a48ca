package biz.i20.data.database.model

import io.realm.RealmList
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

/**
 * A named screen template: the regions a screen is laid out in.
 */
open class TemplateModel : RealmObject(), RealmItemBase {

    override var id: Int = 0

    @PrimaryKey
    override var generatedId: Int = 0

    var name: String? = null

    var regions: RealmList<ComponentGroup> = RealmList()
}
