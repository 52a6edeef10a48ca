package biz.i20.campuzcore.menu.list

import android.widget.TextView
import app.view.setVisibleOrGone
import biz.i20.campuzcore.listitem.ListItem
import biz.i20.data.database.`object`.model.events.EventCounter
import biz.i20.data.database.`object`.model.messages.MessageCounter

/**
 * The badge of a menu row: the entity's message count when the menu shows it, else its event
 * count when the menu shows the event counter; a zero count hides the badge. A disabled row's
 * title is shown disabled. While observing (from attachObserver to pauseObserving) the badge is
 * read again from the item's entity; clear drops the views.
 */
class MenuBadgeBinder(
    private val item: ListItem,
    private val showMessagesCount: Boolean,
    private val showEventCounter: Boolean,
    private val isEnabled: Boolean
) {
    private var title: TextView? = null
    private var badge: TextView? = null
    private var observing = true

    fun bind(title: TextView, badge: TextView) {
        this.title = title
        this.badge = badge
        title.isEnabled = isEnabled
        showCount()
    }

    fun attachObserver() {
        observing = true
        showCount()
    }

    fun pauseObserving() {
        observing = false
    }

    fun clear() {
        title = null
        badge = null
    }

    private fun showCount() {
        val badge = badge ?: return
        if (!observing) return
        val count = when {
            showMessagesCount -> MessageCounter(item.entity).messagesCount
            showEventCounter -> EventCounter(item.entity).eventCount
            else -> 0
        }
        badge.text = if (count > 0) "$count" else ""
        badge.setVisibleOrGone(count > 0)
    }
}
