/*
 * Reads the screen mode from the application object on every access instead of storing it.
 */
package biz.i20.fire_android.ui.switcher.mode

import biz.i20.fire_android.app.FireApp

class ScreenModeHolderImpl : ScreenModeHolder {

  override var screenMode: ScreenModeHolder.ScreenMode
    get() = FireApp.application.getBroadcastScreenMode()
    set(screenMode) {
      // the given mode is ignored
    }
}
