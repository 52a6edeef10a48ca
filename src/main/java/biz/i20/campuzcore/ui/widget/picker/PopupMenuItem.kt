package biz.i20.campuzcore.ui.widget.picker

import android.content.Context
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

/**
 * One entry of a popup menu or picker: an optional icon, a text (or its string resource), an id
 * and tag to tell entries apart, and what a tap does.
 */
class PopupMenuItem(
        val id: Int = 0,
        @DrawableRes val icon: Int = 0,
        val text: CharSequence? = null,
        @StringRes val titleRes: Int = 0,
        val tag: String? = null,
        val onClickListener: (PopupMenuItem) -> Unit = {}
) {
    constructor(title: String, onClickListener: (PopupMenuItem) -> Unit = {}) :
            this(text = title, onClickListener = onClickListener)

    constructor(@StringRes title: Int, onClickListener: (PopupMenuItem) -> Unit = {}) :
            this(titleRes = title, onClickListener = onClickListener)

    constructor(@DrawableRes icon: Int, @StringRes title: Int, tag: String) :
            this(icon = icon, titleRes = title, tag = tag)

    constructor(@DrawableRes icon: Int, title: String?, onClickListener: (PopupMenuItem) -> Unit) :
            this(icon = icon, text = title, onClickListener = onClickListener)

    val onClick: (PopupMenuItem) -> Unit get() = onClickListener

    /**
     * Set by the menu showing this item, so that the item can close it.
     */
    var dismissListener: (() -> Unit)? = null

    /**
     * The item is chosen: its action runs, then the menu showing it (if any) closes. A tab bar's
     * tab calls this when tapped.
     */
    fun dismiss() {
        onClickListener(this)
        dismissListener?.invoke()
    }

    fun title(ctx: Context): CharSequence = text ?: if (titleRes != 0) ctx.getString(titleRes) else ""
}
