package biz.i20.campuzcore.ui.list.section.model

import android.content.Context
import android.graphics.Typeface
import biz.i20.data.database.entity.EntityNode

/**
 * The header shown above one section of a grouped list. Its text is given as is ([title]), as a
 * string resource ([titleRes]) or as a plural resource ([pluralRes] with [quantity]), checked in
 * that order.
 */
class ComponentModel(
    val title: CharSequence? = null,
    val titleRes: Int = 0,
    val pluralRes: Int = 0,
    val quantity: Int = 1,
    val titleTypeface: Typeface? = null,
    val iconRes: Int = 0,
    val backgroundRes: Int = 0,
) {

    fun getText(ctx: Context): String = when {
        title != null -> title.toString()
        titleRes != 0 -> ctx.getString(titleRes)
        pluralRes != 0 -> ctx.resources.getQuantityString(pluralRes, quantity, quantity)
        else -> ""
    }

    /**
     * The header as a list entity of type [TYPE], so it goes through the list's adapter like any
     * other row.
     */
    fun toEntity(ctx: Context): EntityNode = EntityNode().apply {
        type = TYPE
        putValue(KEY_TITLE, getText(ctx))
        putValue(KEY_BOLD, titleTypeface?.isBold == true)
        if (iconRes != 0) putValue(KEY_ICON, iconRes)
        if (backgroundRes != 0) putValue(KEY_BACKGROUND, backgroundRes)
    }

    companion object {
        const val TYPE = "SECTION_HEADER"
        const val KEY_TITLE = "name"
        const val KEY_BOLD = "bold"
        const val KEY_ICON = "icon"
        const val KEY_BACKGROUND = "background"
    }
}
