/*
 * Hands out a single FiregramController per factory by delegating to a private holder. The holder
 * creates the controller on the first request and returns the same one afterwards.
 * createController is getOrCreateController with an empty model as the starting state. Once a
 * controller exists, later calls return it, and the model and listeners passed to them are not
 * used.
 */
package biz.i20.fire_android.actscreen.firegram

import biz.i20.fire_android.actscreen.firegram.ActFiregramVm as FiregramVm
import android.content.Context
import biz.i20.fire_android.widget.firegram.OnFiregramProgressChangeListener
import biz.i20.fire_android.widget.firegram.OnFiregramTouchDownListener
import biz.i20.fire_android.widget.firegram.OnFiregramTouchUpListener
import biz.i20.fire_android.widget.firegram.labelbar.LabelContainer

class FiregramControllerFactory {

    /**
     * Owned only by this factory, so each factory instance caches its own controller.
     */
    private val controllerHolder = FiregramControllerHolder()

    /**
     * Starts a new controller from an empty model, unless a controller already exists, in which
     * case that one is returned unchanged.
     */
    fun createController(
        ctx: Context,
        onClusterClickListener: LabelContainer.OnClusterClickListener,
        onLabelClickListener: LabelContainer.OnLabelClickListener,
        onFiregramTouchDownListener: OnFiregramTouchDownListener,
        onFiregramTouchUpListener: OnFiregramTouchUpListener,
        onFiregramProgressChangeListener: OnFiregramProgressChangeListener
    ): FiregramController {
        return getOrCreateController(
            ctx,
            FiregramVm.empty(),
            onClusterClickListener,
            onLabelClickListener,
            onFiregramTouchDownListener,
            onFiregramTouchUpListener,
            onFiregramProgressChangeListener
        )
    }

    fun getOrCreateController(
        ctx: Context,
        initialVm: FiregramVm,
        onClusterClickListener: LabelContainer.OnClusterClickListener,
        onLabelClickListener: LabelContainer.OnLabelClickListener,
        onFiregramTouchDownListener: OnFiregramTouchDownListener,
        onFiregramTouchUpListener: OnFiregramTouchUpListener,
        onFiregramProgressChangeListener: OnFiregramProgressChangeListener
    ): FiregramController {
        return controllerHolder.getOrCreateController(
            ctx,
            initialVm,
            onClusterClickListener,
            onLabelClickListener,
            onFiregramTouchDownListener,
            onFiregramTouchUpListener,
            onFiregramProgressChangeListener
        )
    }

    /**
     * Null until the first create call. After that it is the controller that every later call
     * returns.
     */
    val controller: FiregramController?
        get() = controllerHolder.controller
}
