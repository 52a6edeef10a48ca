package biz.i20.campuzcore.screen.component.template

import android.view.View
import biz.i20.data.database.entity.Screen
import biz.i20.data.database.entity.Template

/**
 * The inflated template of a screen: the root view that holds the region containers, and the
 * screen shown in it once bound.
 */
class ScreenView(val template: Template, val rootView: View) {

    var screen: Screen? = null
        private set

    val view: View get() = rootView

    /**
     * The "content_fullscreen" template draws its content under a transparent top bar.
     */
    val isFullscreen: Boolean
        get() = template.templateName == FULLSCREEN_TEMPLATE

    fun bind(screen: Screen) {
        this.screen = screen
    }

    private companion object {
        const val FULLSCREEN_TEMPLATE = "content_fullscreen"
    }
}
