/*
 * Caches one FiregramController and builds it only when none is stored yet.
 */
package biz.i20.fire_android.actscreen.firegram

import biz.i20.fire_android.actscreen.firegram.ActFiregramVm as FiregramVm
import android.content.Context
import biz.i20.fire_android.widget.firegram.OnFiregramProgressChangeListener
import biz.i20.fire_android.widget.firegram.OnFiregramTouchDownListener
import biz.i20.fire_android.widget.firegram.OnFiregramTouchUpListener
import biz.i20.fire_android.widget.firegram.labelbar.LabelContainer

class FiregramControllerHolder {
    /**
     * Public and mutable: setting it back to null makes the next getOrCreateController build a
     * fresh controller.
     */
    var controller: FiregramController? = null

    fun getOrCreateController(
        ctx: Context,
        initialVm: FiregramVm,
        onClusterClickListener: LabelContainer.OnClusterClickListener,
        onLabelClickListener: LabelContainer.OnLabelClickListener,
        onFiregramTouchDownListener: OnFiregramTouchDownListener,
        onFiregramTouchUpListener: OnFiregramTouchUpListener,
        onFiregramProgressChangeListener: OnFiregramProgressChangeListener
    ): FiregramController {
        // When a controller is stored, every argument is ignored, so a second call with another
        // model or other listeners still gets the first controller. Otherwise the constructor has
        // already posted its first adapter update by the time the new controller is stored and
        // returned.
        return controller
            ?: FiregramController(
                initialVm,
                onClusterClickListener,
                onLabelClickListener,
                onFiregramTouchDownListener,
                onFiregramTouchUpListener,
                onFiregramProgressChangeListener
            ).also {
                controller = it
            }
    }
}
