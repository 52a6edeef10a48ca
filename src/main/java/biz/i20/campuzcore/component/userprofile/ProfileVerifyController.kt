/*
 * Asks for confirmation before verifying a profile member, then sends the verification through the
 * current AccessInteractor. On success it adds a group with the current school id to the user's
 * roles locally, replaces the profile held by UserProfileComponent and asks that component to
 * reload. Errors are logged and reported. The subscription is added to the component.
 */
package biz.i20.campuzcore.component.userprofile

import biz.i20.campuzcore.R
import biz.i20.campuzcore.ng.engine.component.access.AccessInteractor
import biz.i20.campuzcore.ng.engine.component.access.AccessUser
import biz.i20.campuzcore.settings.SettingsManager
import biz.i20.campuzcore.util.ErrorHandler
import biz.i20.campuzcore.util.dialog.Dialogs
import biz.i20.data.database.education.UserProfile
import biz.i20.data.database.model.embedded.Group
import app.subscription.addTo
import io.reactivex.android.schedulers.AndroidSchedulers
import timber.log.Timber

internal class ProfileVerifyController(
        private val profileComponent: UserProfileComponent
) {

    /**
     * Вывести окно с подтверждением верификации участника
     */
    fun showVerify() {
        Dialogs.createMessageDialog(profileComponent.activity, R.string.component_user_entity_are_you_sure_want_verify)
            .setPositiveButton(R.string.component_user_entity_verify) { _, _ -> verifyUser() }
            .setNegativeButton(R.string.cancel, null)
            .show()
    }

    /**
     * Runs only from the dialog's positive button.
     */
    private fun verifyUser() {
        AccessInteractor.getCurrent()
                .verifyUser(AccessUser.fromApiUser(profileComponent.user))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        { onVerifySuccess() },
                        { onVerifyError(it) }
                )
                .addTo(profileComponent)
    }

    private fun onVerifySuccess() {
                val schoolNode = profileComponent.user.entity
                val schoolId = SettingsManager.getInstance().schoolId
                // The updated node is built from the lambda's changes to the model's role list,
                // then wrapped into a new UserProfile.
                val newSchoolNode = schoolNode.updateModel { _, userModel ->
                    val roles = userModel.roles
                    roles.add(Group(id = schoolId))
                }

                // The user is replaced before reloadAfterVerify so the reload sees the new role.
                profileComponent.user = UserProfile(newSchoolNode)

                profileComponent.reloadAfterVerify()
    }

    private fun onVerifyError(error: Throwable) {
        Timber.e(error)
        ErrorHandler.report(error)
    }

}
