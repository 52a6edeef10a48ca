/*
 * Checks whether the update data in the settings store names a newer version than the running app
 * and, if so, shows a dialog that cannot be cancelled and offers the update link. checkForUpdate
 * compares the versions and calls showUpdateDialog. Two shared fields keep that dialog from being
 * stacked. The update button calls openUrl, which falls back to a store intent when the link
 * cannot be parsed or opened.
 */
package biz.i20.campuzcore.ui.activity.screen

import timber.log.Timber
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.ParseException
import android.net.Uri
import java.lang.ref.WeakReference
import biz.i20.campuzcore.R
import biz.i20.campuzcore.domain.attach.menu.update.UpdateInfo
import biz.i20.campuzcore.auth.session.ScreenNavigator
import biz.i20.campuzcore.settings.SettingsManager
import biz.i20.campuzcore.paging.getApplicationInstance
import biz.i20.campuzcore.saas.SaasInstance
import biz.i20.campuzcore.util.dialog.Dialogs

object AppUpdateChecker {
    /**
     * Set when a dialog is shown and cleared by that dialog's dismiss listener.
     */
    private var updateDialogShown = false
    /**
     * Held weakly so this object does not keep a finished activity alive.
     */
    private var updateDialogActivity: WeakReference<Activity>? = null

    private fun getUpdateInfo(): UpdateInfo.UpdateData? {
        return (SaasInstance.appInstance?.settingsStore?:SettingsManager.instance).updateInfo?.updateData
    }

    private fun buildStoreIntent(activity: Activity) : Intent {
        val appPackageName = getApplicationInstance().zalveroConfig.applicationId
        val playStoreUri = Uri.parse("market://details?id=$appPackageName")
        val browserUri = Uri.parse("https://play.google.com/store/apps/details?id=$appPackageName")

        val pm = activity.packageManager
        // Null means no installed app handles the market scheme, so the web page is used instead.
        val canHandledByPlayStore = pm.resolveActivity(Intent(Intent.ACTION_VIEW, playStoreUri), 0) != null

        return if (canHandledByPlayStore) {
            Intent(Intent.ACTION_VIEW, playStoreUri)
        } else{
            Intent(Intent.ACTION_VIEW, browserUri)
        }
    }

    private fun openUrl(activity: Activity, urlString: String){
        val intent = try{ Intent(Intent.ACTION_VIEW, Uri.parse(urlString)) }
        catch(err: ParseException){ buildStoreIntent(activity) }
        catch(err: NullPointerException){ buildStoreIntent(activity) }

        // If the link has no handler, the store intent is tried once; a second failure is only
        // logged.
        try {
            activity.startActivity(intent)
        }catch(e: ActivityNotFoundException){
            Timber.e(e)
            try { activity.startActivity(buildStoreIntent(activity)) } catch(e2: ActivityNotFoundException){ Timber.e(e2) }
        }
    }

    private fun showUpdateDialog(activity: Activity, updateData: UpdateInfo.UpdateData){
        // Skips only while a shown dialog's activity is still live; if that activity was
        // collected, is finishing or is destroyed, a new dialog is shown in the given activity.
        if(updateDialogShown && updateDialogActivity?.get()?.let { !it.isFinishing && !it.isDestroyed } == true) return
        updateDialogShown = true
        updateDialogActivity = WeakReference(activity)

        Dialogs.material(activity)
            .setTitle(updateData.title)
            .setMessage(updateData.message)
            .setPositiveButton(updateData.buttonText.takeIf { it.isNullOrBlank().not() } ?: activity.getString(R.string.update)) { _, _ ->
                openUrl(activity, updateData.url)
            }
            .setNegativeButton(R.string.cancel){_, _ ->
                ScreenNavigator.reset()
            }
            .setCancelable(false)
            .setOnDismissListener {
                updateDialogShown = false
            }
            .show()
    }

    fun checkForUpdate(activity: Activity){
        getUpdateInfo()?.also {
            // Example: update version 42 against version code 41 shows the dialog; 41 or lower
            // does nothing.
            if(it.version > getApplicationInstance().zalveroConfig.versionCode)
                showUpdateDialog(activity, it)

        }

    }
}
