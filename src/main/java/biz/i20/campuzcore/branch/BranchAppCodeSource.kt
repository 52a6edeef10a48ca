package biz.i20.campuzcore.branch

import android.app.Activity
import biz.i20.campuzcore.init.workflow.PreInitData
import biz.i20.campuzcore.util.deeplink.BranchIoReferringParams
import com.google.gson.Gson
import f.a.a.b_2
import f.a.a.e_2
import f.c.m_2
import f.c.n_2
import java.util.concurrent.TimeUnit

 object BranchAppCodeSource {

private fun registerCallback(callback: b_2.k_2, source: n_2<PreInitData.InstanceInitData>) {
    callback.c { referringParams, error ->
        run {
            handleReferringParams(source, referringParams, error)
        }
    }
        .a()
}

// Emits the instance to open when a Branch.IO link with a domain code was clicked, otherwise completes empty
private fun handleReferringParams(
    source: n_2<PreInitData.InstanceInitData>,
    referringParams: org.json.b_2?,
    error: e_2?
) {
    if (error == null) {
        val refParamsStr = referringParams.toString()
        val refParams = Gson().fromJson(refParamsStr, BranchIoReferringParams::class.java)

        // Only a clicked link yields an instance; every other successful result completes without
        // a value.
        val clickedOnBranchIoLink = refParams.clickedBranchLink
        // The event code is taken from eventCode, falling back to application; blank values are
        // skipped, and it is null when both are blank.
        val eventCode = listOfNotNull(
            refParams.eventCode?.takeIf { it.isNotBlank() },
            refParams.application?.takeIf { it.isNotBlank() }
        ).firstOrNull()

        val domainCode = refParams.domainCode

        if (clickedOnBranchIoLink) {
            // A domain code is required to emit; the event code may stay null.
            if (domainCode.isNullOrBlank().not()) {
                val instanceInitData = PreInitData.InstanceInitData(
                    domainCode = domainCode!!,
                    eventCode = eventCode
                )

                o.a.a.a("Branch.IO link clicked, extracted $instanceInitData")

                source.b(instanceInitData)
            } else {
                o.a.a.a("Branch.IO link clicked, but there is no eventCode. Referral data is $refParamsStr")
                source.onComplete()
            }
        } else {
            o.a.a.a("Branch.IO link is not clicked")
            source.onComplete()
        }

    } else {
        // A failure ends the stream with an error carrying the error's code and message.
        source.a(RuntimeException("Branch.IO error. Code=${error.a()}. Message=${error.b()}"))
    }
}

     fun getAppCode(activity: Activity): m_2<PreInitData.InstanceInitData> {
         o.a.a.a("Branch.IO start getting app code")
         b_2.P().x0()
         val callback = b_2.y0(activity).d(activity.intent.data)
         return m_2.c<PreInitData.InstanceInitData> {
             registerCallback(callback, it)
         }.y(5, TimeUnit.SECONDS)
     }
}
