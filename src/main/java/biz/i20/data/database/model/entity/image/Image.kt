package biz.i20.data.database.model.entity.image

import app.calendar.util.ResourceUtils
import biz.i20.data.database.entity.EntityNode

/**
 * An image entity: its stored name and whether it ships with the app (static) or is fetched from
 * the server's asset path (download).
 */
class Image(val entity: EntityNode) {

    enum class Type(val typeValue: String) {
        STATIC("static"), DOWNLOAD("download");

        companion object {
            fun fromValue(value: String?) = values().firstOrNull { it.typeValue == value } ?: DOWNLOAD
        }
    }

    val id: Int get() = entity.id

    /** The name as the server stores it, for example "Tab-Icon.png". */
    val nameRaw: String get() = entity.getString("image")

    val type: Type get() = Type.fromValue(entity.getString("type"))

    /** The name without its extension, as a resource or local file is named: "tab_icon". */
    val nameParsed: String
        get() = ResourceUtils.toResourceName(nameRaw.substringBeforeLast('.'))

    val resourceName: String get() = nameParsed

    override fun toString() = "Image(id=$id, name=$nameRaw, type=$type)"
}
