/*
 * Contract for displaying a push, with an optional save callback that does nothing by default.
 */
package biz.i20.campuzcore.ng.engine.component.pushworkshop

import biz.i20.campuzcore.push.dto.PushDetailed

interface PushEditListener {

    fun showPush(push: PushDetailed)

    fun onPushSaved(push: PushDetailed) {}
}
