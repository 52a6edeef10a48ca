/*
 * Provides a screen component with no navigation controls: it inflates a bare layout and offers
 * its content FrameLayout as the container for screen content.
 */
package biz.i20.campuzcore.ui.activity.screen.navigation.none

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import biz.i20.campuzcore.R.layout as LayoutIds
import biz.i20.campuzcore.R.id as ViewIds
import biz.i20.campuzcore.ui.activity.screen.ScreenActivity
import biz.i20.campuzcore.ui.activity.screen.component.ScreenComponent

class NoneNavigation(screen: ScreenActivity) : ScreenComponent(screen) {

    /**
     * This is set in createView, so calling getRootView before createView throws.
     */
    private lateinit var view: View

    override fun createView(ctx: Context, parent: ViewGroup): View {
        val view = LayoutInflater.from(ctx)
                .inflate(LayoutIds.navigation_controller_none, parent, false)
        this.view = view
        return view
    }

    override fun getRootView(): ViewGroup {
        return view.findViewById<FrameLayout>(ViewIds.content)
    }

    override fun refresh() {
        //Nothing to do
    }
}
