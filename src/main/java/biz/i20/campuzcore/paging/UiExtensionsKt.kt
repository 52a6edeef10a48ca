package biz.i20.campuzcore.paging

import android.content.Context
import android.graphics.drawable.Drawable
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.CompoundButton
import biz.i20.campuzcore.R
import biz.i20.campuzcore.application.ZalveroApplication
import biz.i20.campuzcore.settings.SettingsManager
import biz.i20.campuzcore.user.relgroup.UserRelGroup
import biz.i20.campuzcore.util.ZalveroUtil
import biz.i20.data.database.entity.EntityNode
import biz.i20.data.database.entity.wrapper.counter.MessageCountable
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.RequestManager

fun appContext(): Context = getApplicationInstance().application

val appContext: Context get() = appContext()

/**
 * Returns the single instance of [ZalveroApplication]
 */
fun getApplicationInstance() = ZalveroApplication.instance


/**
 * Handles the plural letters displayed on the comment section
 */
fun getCommentsText(ctx: Context, commentsAmount: Int): CharSequence {
    // Zero or negative counts fall back to the post_comment label; the count is passed twice, once
    // to pick the plural form and once as the format argument.
    return if (commentsAmount > 0)
        ctx.resources.getQuantityString(R.plurals.comments, commentsAmount, commentsAmount)
    else ctx.getString(R.string.post_comment)
}

fun setCountAndChecked(cb: CompoundButton, count: Int, checked: Boolean) {
    // Zero or negative counts leave the text empty instead of showing "0".
    cb.text = if (count > 0) "$count" else ""
    cb.isChecked = checked
}

/**
 * Binds the [MessageCountable]'s count and isChecked to the button
 */
fun MessageCountable.bindChecked(cb: CompoundButton) {
    setCountAndChecked(cb, this.messagesCount, this.isMessagesCountShown)
}

/**
 * Transforms the list of user Tags attached to this node into their corresponding [UserRelGroup]
 */
fun EntityNode.findMatchingUsers(): List<UserRelGroup> {
    val settings = SettingsManager.instance
    val rolesMap = settings.roles

    val nodeMap = groupByType("user")
    val returnList = arrayListOf<UserRelGroup>()
    // Each entry pairs a user type with its nodes; duplicate users collapse into one in the set.
    nodeMap.forEach { (nodeUserType, nodeList) ->
        val userSet = nodeList.map { it.id }.toHashSet()
        // Matches the role name or alias ignoring case; the first match wins, and user types with
        // no matching role are dropped.
        val matchingRole = rolesMap.find {
            it.name.equals(nodeUserType, true) || it.machineName.equals(nodeUserType, true)
        }
        matchingRole?.let { relGroup ->
            returnList.add(UserRelGroup(relGroup, userSet))
        }
    }
    return returnList
}

/**
 * The resource is turned into a bitmap through ZalveroUtil first, so Glide loads a bitmap rather
 * than the resource id.
 */
fun <TranscodeType> RequestBuilder<TranscodeType>.loadBitmapInto(resourceId: Int): RequestBuilder<TranscodeType> {
    val bitmap = ZalveroUtil.getBitmapFromDrawable(appContext(), resourceId)
    return load(bitmap)
}

fun RequestManager.loadDrawable(resourceId: Int): RequestBuilder<Drawable> {
    val bitmap = ZalveroUtil.getBitmapFromDrawable(appContext(), resourceId)
    return load(bitmap)
}

/**
 * Dispatches a synthetic ACTION_UP touch event to this view
 */
fun View.simulateTouch() {
    // Down time is now and event time 100 ms later, at view-local (0, 0); no ACTION_DOWN is sent
    // before it.
    this.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis() + 100, MotionEvent.ACTION_UP,0f, 0f,0 ) )
}
