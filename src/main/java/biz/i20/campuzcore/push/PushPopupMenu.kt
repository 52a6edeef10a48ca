/*
 * Builds a themed popup menu of actions for one push message. Duplicate is always offered, and
 * edit and delete are added only while the message's status is not SENT. Each item passes its id
 * to onActionClick and returns true so the click counts as handled. Titles are centered through
 * createTitle.
 */
package biz.i20.campuzcore.push

import android.content.Context
import android.text.Layout
import android.text.SpannableString
import android.text.style.AlignmentSpan
import android.view.Menu
import android.view.View
import androidx.appcompat.view.ContextThemeWrapper
import androidx.appcompat.widget.PopupMenu
import biz.i20.campuzcore.R.string as StringRes
import biz.i20.campuzcore.R.style as StyleIds
import biz.i20.campuzcore.R.id as ViewIds
import biz.i20.data.database.wrapper.PushMessage

class PushPopupMenu(
    push: PushMessage,
    onActionClick: (actionId: Int) -> Unit,
    ctx: Context,
    anchor: View
) : PopupMenu(ContextThemeWrapper(ctx, StyleIds.PopupMenuStyle), anchor) {


    init {
        menu.add(
            1,
            ViewIds.duplicate,
            Menu.NONE,
            createTitle(ctx.getString(StringRes.duplicate))
        ).setOnMenuItemClickListener {
            onActionClick(it.itemId)
            true
        }
        // For a sent message, only duplicate is offered.
        if (push.status != PushMessage.NotificationStatus.SENT) {
            menu.add(
                1,
                ViewIds.edit,
                Menu.NONE,
                createTitle(ctx.getString(StringRes.edit))
            ).setOnMenuItemClickListener {
                onActionClick(it.itemId)
                true
            }
            menu.add(
                1,
                ViewIds.delete,
                1,
                createTitle(ctx.getString(StringRes.delete))
            ).setOnMenuItemClickListener {
                onActionClick(it.itemId)
                true
            }
        }


    }

    /**
     * Centers the title by applying one alignment span over the whole text, from 0 to its length,
     * with no span flags.
     */
    fun createTitle(text: String): CharSequence {
        val ss = SpannableString(text)
        ss.setSpan(AlignmentSpan.Standard(Layout.Alignment.ALIGN_CENTER), 0, ss.length, 0)
        return ss
    }

}
