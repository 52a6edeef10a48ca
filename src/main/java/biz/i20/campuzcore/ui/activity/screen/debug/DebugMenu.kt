/*
 * Builds a debug drawer for a ScreenActivity while debug mode is on. Its actions reset the
 * session, launch named components or a web component, open the settings sheet and the network
 * inspector, and switch request debugging and debug mode. show must run before the lifecycle
 * methods, which only reach the drawer that show stored.
 */
package biz.i20.campuzcore.ui.activity.screen.debug

import android.content.DialogInterface
import biz.i20.campuzcore.debug.DebugSettingsSheet
import biz.i20.campuzcore.action.ActionFactory
import biz.i20.campuzcore.auth.session.DebugPreferences
import biz.i20.campuzcore.auth.session.ProtobrainSettings
import biz.i20.campuzcore.auth.session.ScreenNavigator
import biz.i20.campuzcore.auth.session.UserManager
import biz.i20.campuzcore.network.ZalveroApiManager
import biz.i20.campuzcore.stream.EventStreamRepository
import biz.i20.campuzcore.stream.showInActivity
import biz.i20.campuzcore.ui.activity.screen.ScreenActivity
import biz.i20.campuzcore.util.PreferenceSwitch
import biz.i20.campuzcore.util.dialog.Dialogs
import biz.i20.data.database.entity.EntityQuery
import biz.i20.data.database.entity.Region
import biz.i20.data.database.entity.Screen
import io.palaima.debugdrawer.DebugDrawer
import io.palaima.debugdrawer.actions.ActionsModule
import io.palaima.debugdrawer.actions.ButtonAction
import io.palaima.debugdrawer.base.DebugModule
import io.palaima.debugdrawer.commons.BuildModule
import io.palaima.debugdrawer.commons.DeviceModule
import io.palaima.debugdrawer.commons.SettingsModule
import io.palaima.debugdrawer.timber.TimberModule

class DebugMenu(private val screen: ScreenActivity) {

    /**
     * Null until show builds a drawer with debug mode on; the lifecycle methods do nothing while
     * it is null.
     */
    private var dialog: DebugDrawer? = null

    /**
     * Clears ETags, the user session and the event stream, and refreshes navigation only after all
     * three.
     */
    private fun resetApp() {
        ZalveroApiManager.instance.clearEtags()
        UserManager.instance.clearSession()
        EventStreamRepository.release()
        ScreenNavigator.refresh()
    }

    private fun setProtobrainDebug(isDebug: Boolean) {
        ProtobrainSettings.instance.isDebugRequests = isDebug
    }

    private fun showComponentPicker(componentNames: List<String>) {
        dialog?.closeDrawer()
        // -1 preselects no item; tapping a name dismisses the dialog and launches that name.
        Dialogs.material(screen)
                .setSingleChoiceItems(componentNames.toTypedArray(), -1) { dialog, v -> launchComponent(componentNames, dialog, v) }
                .show()
    }

    private fun launchComponent(componentNames: List<String>, dialog: DialogInterface, which: Int) {
        dialog.dismiss()
        // which indexes the same list the picker showed, so it is always in range.
        val name = componentNames[which]
        ActionFactory.shared.typeAction(name).showInActivity(screen)
    }

    private fun showSettings() {
        DebugSettingsSheet().show(screen.supportFragmentManager, "settings")
    }

    private fun inspectNetwork() {
        screen.startActivity(com.readystatesoftware.chuck.Chuck.getLaunchIntent(screen))
    }

    private fun openWebComponent() {
        // Builds a screen of type screen. It holds one region named content, which holds a single
        // web entity whose link value is set. The screen is then shown as the next action.
        val screen = Screen()
        run {
            val kind = "screen"
            screen.type = kind
        }
        val region = Region()
        val attach = EntityQuery()
        run {
            run {
                val kind = "web"
                attach.type = kind
            }
            val link = "link"
            val url = "https://google.com/"
            attach.putValue(link, url)
        }
        val regionName = "content"
        region.regionName = regionName
        region.addComponent(attach)
        screen.addRegion(region)
        val action = ActionFactory.shared.nextWithContent(screen)
        // this.screen is the host activity; the bare name in this method refers to the local
        // Screen.
        action.showInActivity(this.screen)
    }

    private fun setDebugEnabled(enabled: Boolean) {
        // Turning debug mode off also makes later calls to show and the lifecycle methods do
        // nothing, since each of them checks this flag.
        DebugPreferences.isDebug = enabled
        ScreenNavigator.refresh()
    }

    fun show() {
        // Returning here means the `isDebug` check below always passes.
        if (!DebugPreferences.isDebug) return

        val resetAppModule = ActionsModule(ButtonAction("Reset app") { resetApp() })

        val componentNames = ArrayList<String>()

        componentNames += "qrScanner"
        componentNames += "CHANNEL_CREATE"
        componentNames += "settings"
        componentNames += "INPUT_CODE"
        componentNames += "auth"
        componentNames += "MEETING_CREATE"
        componentNames += "MEETING_LIST"

        val toolsModule = ActionsModule(ButtonAction("Launch component directly") { showComponentPicker(componentNames) }, ButtonAction("Edit settings") { showSettings() }, ButtonAction("Inspect network requests") { inspectNetwork() })

        val webComponentModule = ActionsModule(ButtonAction("WebComponent") { openWebComponent() })


        // The switch starts from the current setting instead of the false default passed in.
        val protobrainDebugModule = ActionsModule(PreferenceSwitch("shouldDebugProtobrainRequests", { setProtobrainDebug(it) }, false).also {
            it.setPendingValue(ProtobrainSettings.instance.isDebugRequests)
        })

        // The drawer shows modules in this order: the clock, the custom actions, then the stock
        // device, build, settings and log modules.
        val options = ArrayList<DebugModule>(listOf(
                ClockComponent(), resetAppModule, webComponentModule, toolsModule, protobrainDebugModule, DeviceModule(), BuildModule(), SettingsModule(), TimberModule()))

        if (DebugPreferences.isDebug)
            // Index 0 puts the debug toggle at the top.
            options.add(0, ActionsModule(PreferenceSwitch("Debug enabled") { setDebugEnabled(it) }.also {
                it.setPendingValue(DebugPreferences.isDebug)
            }))

        // Each call builds a new drawer and replaces the stored one.
        dialog = DebugDrawer.Builder(screen)
                .modules(*options.toTypedArray())
                .build()
    }

    fun onStart() {
        if (DebugPreferences.isDebug)
            // b, like c, d and e below, is a private extension at the end of this file that
            // returns Unit, so these calls change nothing.
            dialog?.b()
    }

    fun onStop() {
        if (DebugPreferences.isDebug)
            dialog?.c()
    }

    fun onPause() {
        if (DebugPreferences.isDebug)
            dialog?.d()
    }

    fun onResume() {
        if (DebugPreferences.isDebug)
            dialog?.e()
    }
}

// DebugDrawer 0.8.0 (the served one) hands the activity's start, stop, pause and resume to its modules
// itself (DebugDrawerLifecycleCallbacks, registered by build()) and no longer opens these pass-throughs
// of 0.7: here they have nothing left to do, and calling the drawer again would repeat each event.
private fun DebugDrawer.b() = Unit
private fun DebugDrawer.c() = Unit
private fun DebugDrawer.d() = Unit
private fun DebugDrawer.e() = Unit
