/*
 * Holds what is known before initialization starts: an optional magic link, the instance domain
 * and event codes, and an optional push notification. needsInit is true when any of them is
 * present.
 */
package biz.i20.campuzcore.init.workflow

import biz.i20.campuzcore.push.notification.AbstractPushNotification
import biz.i20.campuzcore.ui.activity.MagickLinkData

data class PreInitData(
  val magickLinkData: MagickLinkData?,
  val instanceInitData: InstanceInitData,
  val pushController: AbstractPushNotification?
) {
  val needsInit: Boolean
    get() = magickLinkData != null || !instanceInitData.isDomainEmpty() || pushController != null

  data class InstanceInitData(val domainCode: String, val eventCode: String?) {
    fun isDomainEmpty() = domainCode == ""

    companion object {
      val EMPTY: InstanceInitData
        get() = InstanceInitData("", "")
    }
  }
}
