/*
 * Opens a multiple-choice dialog over every role from settings, with the given roles preselected
 * and names shown through RoleUtils.translate, and emits the picked list as a Single.
 */
package biz.i20.campuzcore.ng.engine.component.pushworkshop.pages.addressee.options.roles

import androidx.appcompat.app.AppCompatActivity
import biz.i20.campuzcore.settings.SettingsManager
import biz.i20.campuzcore.util.RoleUtils
import biz.i20.campuzcore.view.choice.SaasDialogMultipleChoice
import biz.i20.data.ng.model.server.SettingsRole
import io.reactivex.Single

object RolePickerDialog {

    fun pick(activity: AppCompatActivity, title: String, selected: List<SettingsRole>): Single<List<SettingsRole>> {
        // Read when pick is called, not when the Single is subscribed.
        val allRoles = SettingsManager.get().roles

        return Single.create { source ->
          SaasDialogMultipleChoice.newInstance(source::onSuccess,
                  title,
                  allRoles,
                  selected) { RoleUtils.translate(it) }
                  .show(activity.supportFragmentManager, null)
        }
    }

}
