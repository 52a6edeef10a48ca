/*
 * Exposes a read-write screen mode, LIVE or ONLINE, whose string form is the lowercase mode name.
 */
package biz.i20.fire_android.ui.switcher.mode

interface ScreenModeHolder {

  var screenMode: ScreenMode

  enum class ScreenMode(private val modeName: String) {

    LIVE("live"), ONLINE("online");

    override fun toString(): String {
      return modeName
    }

    companion object

  }

}
