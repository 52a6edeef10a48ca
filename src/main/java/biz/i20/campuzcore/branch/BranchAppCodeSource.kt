/*
 * Turns the Branch.IO referral for the current launch into a Maybe. The Maybe emits the instance
 * to open when a clicked link carries a domain code, completes empty when there is no usable
 * referral, and fails on a Branch error. getAppCode resets the user session and builds a session
 * from the activity's intent data. Subscribing registers the callback and starts the session, and
 * the result is limited to five seconds.
 */
package biz.i20.campuzcore.branch

import android.app.Activity
import biz.i20.campuzcore.init.workflow.PreInitData
import biz.i20.campuzcore.util.deeplink.BranchIoReferringParams
import com.google.gson.Gson
import io.branch.referral.Branch
import io.branch.referral.BranchError
import io.reactivex.Maybe
import io.reactivex.MaybeEmitter
import org.json.JSONObject
import timber.log.Timber
import java.util.concurrent.TimeUnit

 object BranchAppCodeSource {

private fun registerCallback(callback: Branch.InitSessionBuilder, source: MaybeEmitter<PreInitData.InstanceInitData>) {
    // The emitter is completed only from this callback, which runs after init() starts the
    // session.
    callback.withCallback { referringParams, error ->
        run {
            handleReferringParams(source, referringParams, error)
        }
    }
        .init()
}

// Emits the instance to open when a Branch.IO link with a domain code was clicked, otherwise completes empty
private fun handleReferringParams(
    source: MaybeEmitter<PreInitData.InstanceInitData>,
    referringParams: JSONObject?,
    error: BranchError?
) {
    if (error == null) {
        val refParamsStr = referringParams.toString()
        val refParams = Gson().fromJson(refParamsStr, BranchIoReferringParams::class.java)

        val clickedOnBranchIoLink = refParams.clickedBranchLink
        // A non-blank eventCode is preferred over application; for example, eventCode "" and
        // application "abc" give "abc", and if both are null or blank the result is null.
        val eventCode = listOfNotNull(
            refParams.eventCode?.takeIf { it.isNotBlank() },
            refParams.application?.takeIf { it.isNotBlank() }
        ).firstOrNull()

        val domainCode = refParams.domainCode

        if (clickedOnBranchIoLink) {
            // Only the domain code is required; eventCode may be null.
            if (domainCode.isNullOrBlank().not()) {
                val instanceInitData = PreInitData.InstanceInitData(
                    domainCode = domainCode!!,
                    eventCode = eventCode
                )

                Timber.d("Branch.IO link clicked, extracted $instanceInitData")

                source.onSuccess(instanceInitData)
            } else {
                Timber.d("Branch.IO link clicked, but there is no eventCode. Referral data is $refParamsStr")
                source.onComplete()
            }
        } else {
            Timber.d("Branch.IO link is not clicked")
            source.onComplete()
        }

    } else {
        // The Branch error code and message are wrapped so subscribers receive them through
        // onError.
        source.onError(RuntimeException("Branch.IO error. Code=${error.errorCode}. Message=${error.message}"))
    }
}

     fun getAppCode(activity: Activity): Maybe<PreInitData.InstanceInitData> {
         Timber.d("Branch.IO start getting app code")
         // The user session is reset before the session builder is created from the activity's
         // intent data.
         Branch.getInstance().resetUserSession()
         val callback = Branch.sessionBuilder(activity).withData(activity.intent.data)
         // Maybe.create defers registration until subscription, so each subscription starts its
         // own Branch session. If the callback does not fire within five seconds, the timeout
         // signals an error downstream.
         return Maybe.create<PreInitData.InstanceInitData> {
             registerCallback(callback, it)
         }.timeout(5, TimeUnit.SECONDS)
     }
}
