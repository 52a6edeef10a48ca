/*
 * A singleton that finds an instance by code, shows error dialogs for failures and switches the
 * session to a chosen instance. getInstanceByCode returns a Single that callers subscribe to, and
 * its failures can be passed to handleError. selectInstance decides between a warning, reusing
 * stored server info, or starting with the given instance.
 */
package biz.i20.campuzcore.instance.component

import timber.log.Timber
import android.content.Context
import biz.i20.campuzcore.R
import biz.i20.campuzcore.auth.session.SessionController
import biz.i20.campuzcore.network.NetworkException
import biz.i20.campuzcore.saas.ZalveroServerInfoStorage
import biz.i20.campuzcore.saas.SaasServerInfoStorage
import biz.i20.campuzcore.saas.datasource.SaasDataSource
import biz.i20.campuzcore.saas.datasource.SaasRemoteDataSource
import biz.i20.campuzcore.saas.model.ZalveroInstanceInfo
import biz.i20.campuzcore.util.dialog.Dialogs
import biz.i20.campuzcore.util.extensions.unwrapResponse as throwErrorsIfExists
import biz.i20.campuzcore.view.alert.AlertManager
import io.reactivex.Single
import java.net.UnknownHostException

object ZalveroInstanceManager {
    /**
     * Generic fallback message, used when a failure carries no message of its own.
     */
    private fun getErrorInfo(context: Context): String {
        return context.getString(R.string.server_error)
    }

    private fun showError(context: Context, info: String) {

        Dialogs.createTitleAndTextDialog(context, R.string.error, info).show()

    }

    private val zalveroInstanceProvider: SaasDataSource =
        SaasRemoteDataSource.getInstance()

    /**
     * The response goes through throwErrorsIfExists before its data is mapped into a
     * ZalveroInstanceInfo.
     */
    fun getInstanceByCode(code: String): Single<ZalveroInstanceInfo> {

        return zalveroInstanceProvider
            .loadInstanceByCode(code).throwErrorsIfExists().map {
                // Takes the response's data and converts it through fromServerInfo into the app
                // model.
                it.data
            }.map {
                ZalveroInstanceInfo.fromServerInfo(it)
            }

    }


    /**
     * Shows exactly one dialog and logs the error once on every path. A host lookup failure shows
     * the no-connection text, a NetworkException whose error code is 404 shows the wrong-code
     * text, and anything else shows the error's own message or the generic server error.
     */
    fun handleError(ctx: Context, err: Throwable) {
        val info = when (err) {
            is UnknownHostException -> {
                //its a connection error
                ctx.getString(R.string.no_connection)
            }
            is NetworkException -> {
                if (err.response?.error?.code == 404) {
                    // The early return keeps the showError call at the end from opening a second
                    // dialog.
                    val info = ctx.getString(R.string.event_code_is_wrong)
                    showError(ctx, info)
                    Timber.e(err)
                    return
                }
                err.message ?: getErrorInfo(ctx)
            }
            else -> {
                //we dont know what happened
                err.message ?: getErrorInfo(ctx)
            }
        }


        showError(ctx, info)

        Timber.e(err)
    }

    //select instance...
    fun selectInstance(instance: ZalveroInstanceInfo) {
        //check if already saved
        val activeInstance = ZalveroServerInfoStorage.resolveInstanceInfo()
        // The active instance comes from ZalveroServerInfoStorage, while stored entries are looked
        // up in SaasServerInfoStorage.
        val userInThisInstanceAlready = activeInstance?.instanceId == instance.instanceId
        val existingServerInfo = SaasServerInfoStorage.servers.firstOrNull {
            it.instanceId == instance.instanceId
        }

        // Order matters: the already-here warning wins. Next, a stored entry with the same id is
        // preferred over the passed object, so the session restarts with the saved server info.
        if (userInThisInstanceAlready) {
            AlertManager.instance.showWarningRes(R.string.component_input_code_you_are_already_in_this_space)
        } else if (existingServerInfo != null) {
            SessionController.obtainInstance().restartSession(existingServerInfo)
        } else {
            //user was never in this instance before
            SessionController.obtainInstance().restartSession(instance)
        }

    }

}
