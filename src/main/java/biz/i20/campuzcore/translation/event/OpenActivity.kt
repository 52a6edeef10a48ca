/*
 * Translation event that carries an ActivityItem to be opened.
 */
package biz.i20.campuzcore.translation.event

import biz.i20.fire_android.activity.ActivityItem

class OpenActivity(val act: ActivityItem) : Event()
