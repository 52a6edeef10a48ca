package biz.i20.campuzcore.domain.server.instance.label

import com.google.gson.annotations.SerializedName

/**
 * The instance's own wording for an entity type, in singular and plural form.
 */
class LabelSetting {
    @SerializedName("entityType")
    var entityType: String? = null
        private set

    @SerializedName("singular")
    var singular: String = ""
        private set

    @SerializedName("plural")
    var plural: String = ""
        private set
}
