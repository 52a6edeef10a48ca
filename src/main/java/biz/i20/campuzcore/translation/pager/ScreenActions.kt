/*
 * Turns a player action listener's three callbacks into navigation on the given component. Refresh
 * shows the root page, selection opens a share chooser for a link, and dismissal shows the
 * authentication action. The component's activity provides context for the share.
 */
package biz.i20.campuzcore.translation.pager

import android.content.Intent
import biz.i20.campuzcore.action.ActionFactory
import biz.i20.campuzcore.component.BaseComponent
import biz.i20.campuzcore.paging.createRoot
import biz.i20.campuzcore.stream.showInComponent
import biz.i20.fire_android.R
import biz.i20.fire_android.feature.actscreen.action.ActionListener
import biz.i20.fire_android.util.MiscUtils

class ScreenActions(private val component: BaseComponent) : ActionListener {
    override fun onRefresh() {
        createRoot().showInComponent(component)
    }

    override fun onSelected(data: String) {
        val ctx = component.activity

        val intent = Intent().apply {
            action = Intent.ACTION_SEND
            putExtra(Intent.EXTRA_TEXT, "https://${ctx.getString(R.string.fire_host)}${data}")
            type = "text/plain"
        }

        ctx.startActivity(
            MiscUtils.createChooserExcludingSelf(
                ctx,
                intent,
                ctx.getString(R.string.share_act_dialog_title)
            )
        )
    }


    override fun onDismiss() {
        ActionFactory.authAction().showInComponent(component)
    }
}
