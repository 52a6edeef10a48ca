/*
 * Names eight image slots, each holding a fixed string key that getMachineName returns exactly as
 * written, e.g. broadcastApp.
 */
package biz.i20.campuzcore.util

enum class AppImageSlot(private val machineName: String) {
    ABOUT_APP("aboutapp"), APP_LOGO("applogo"), BACKGROUND_APP("backgroundapp"),
    COMPANY_LOGO("companylogo"), BROADCAST_APP("broadcastApp"), EVENT_HEADER("eventheader"),
    LAUNCH_BACKGROUND("launchbackground"), MENU_HEADER("menuheader");

    fun getMachineName() = this.machineName
}
