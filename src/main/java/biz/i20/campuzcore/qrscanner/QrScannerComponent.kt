/*
 * Runs a camera QR scanning loop: once camera permission is granted, each decoded code is turned
 * into text, parsed into an entity or plain string result, handed to the main thread and acted on,
 * and 500 ms after each attempt ends the next one starts. Entity results check in the content and
 * open it. Plain strings check in a scan, or, when the additional-functions flag is on, may
 * instead play a matching video or refuse it. The view holder built in createView must exist
 * before the camera is started or stopped.
 */
package biz.i20.campuzcore.qrscanner

import android.Manifest
import android.content.Context
import android.net.Uri
import android.view.View
import android.view.ViewGroup

import biz.i20.campuzcore.R
import biz.i20.campuzcore.action.ActionFactory
import biz.i20.campuzcore.auth.session.flags.FeatureFlags
import biz.i20.campuzcore.component.BaseComponent
import biz.i20.campuzcore.component.BaseObjectComponent
import biz.i20.campuzcore.ng.engine.component.access.AccessInteractor
import biz.i20.campuzcore.action.ActionFactory.backAction as actionBack
import biz.i20.campuzcore.qrscanner.additional.AdditionalFunctions
import biz.i20.campuzcore.qrscanner.additional.AdditionalFunctionsView
import biz.i20.campuzcore.userpoints.qr.ZalveroUriParser
import biz.i20.campuzcore.scan.result.EntityScanResult
import biz.i20.campuzcore.scan.result.ScanResult
import biz.i20.campuzcore.scan.result.StringScanResult
import biz.i20.campuzcore.scan.result.UserScanResult
import biz.i20.data.database.entity.DataObject
import biz.i20.data.database.entity.EntityNode

import app.access.EntityRepository as EntityResolver
import app.realm.repository.EntityRepository

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.google.zxing.Result
import com.tbruyelle.rxpermissions2.RxPermissions

import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers

import org.reactivestreams.Subscriber

import timber.log.Timber

import java.util.Locale
import java.util.concurrent.TimeUnit
import app.subscription.Trackable.Defaults.addDisposable

class QrScannerComponent(obj: DataObject<*, *>, parent: BaseComponent?) : BaseObjectComponent(obj, parent) {

    /**
     * Declared before additionalFunctions so it is already set when that property's initializer
     * passes it along, since property initializers run in declaration order.
     */
    private val accessInteractor = AccessInteractor.get()

    private val additionalFunctions = createAdditionalFunctions()

    private fun createAdditionalFunctions() : AdditionalFunctions? {
        // With the flag off this returns null, and every string scan takes the plain check-in
        // path. The media lists come from the object's audioFiles and videoFiles JSON strings,
        // which default to an empty array, so a missing field yields empty lists.
        return if (FeatureFlags.isEnabled("showAdditionalQRScannerFunction")) {
            val audioType = object : TypeToken<List<QrScannerAudio>>() {}.type
            val videoType = object : TypeToken<List<QrScannerVideo>>() {}.type
            val audioFiles: List<QrScannerAudio> = Gson().fromJson(dataObject.getStringOr("audioFiles", "[]"), audioType)
            val videoFiles: List<QrScannerVideo> = Gson().fromJson(dataObject.getStringOr("videoFiles", "[]"), videoType)
            AdditionalFunctions(this, accessInteractor, audioFiles, videoFiles)
        } else {
            null
        }
    }

    /**
     * Assigned in createView; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var viewHolder: QrScannerView

    /**
     * Hands the decode callback to the camera preview; the first decoded Result is pushed and the
     * stream is completed right after it.
     */
    private fun subscribeScannerResult(emitter: Subscriber<in Result>) {
        viewHolder.scanner.resumeCameraPreview { e -> emitScanResult(emitter, e) }
    }

    private fun emitScanResult(emitter: Subscriber<in Result>, e: Result) {
        emitter.onNext(e)
        emitter.onComplete()
    }

    fun getScannerResult(): Single<Result> {
        // Adapts the callback-based decoder into a Single that carries the first emitted Result.
        return Single.fromPublisher<Result> { emitter -> subscribeScannerResult(emitter) }
    }

    /**
     * One round of the scan loop. doFinally runs on success and on error alike, so a failed parse
     * is logged by Timber and scanning still resumes through scheduleScanning. A non-numeric id
     * that makes Integer.parseInt throw is one such failure.
     */
    private fun startScanning() {
        val d = getScannerResult()
                .map { extractText(it) }
                .map { parseScannedString(it) }
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally { this.onScanningFinished() }
                .subscribe({ onScanResult(it) }, Timber::e)

        // Kept under a fixed key, unlike the keyless delay subscription below.
        addDisposable(d, "SUBSCRIPTION_QR_LISTEN")
    }

    private fun extractText(result: Result): String {
        return result.text
    }

    private fun onScanningFinished() {
        scheduleScanning()
    }

    private fun scheduleScanning() {
        // Spaces rounds 500 ms apart, so a code held in front of the camera is read again after
        // each pause.
        val d = Single.just<Int>(1)
                .delay(500, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ onScanningDelayed(it) }, Timber::e)

        addDisposable(d)
    }

    private fun onScanningDelayed(value: Int) {
        startScanning()
    }

    private fun showScannedText(text : String) {
        if (FeatureFlags.isEnabled("showQRText")) {
            showMessage(getFormattedString(R.string.qr_code_scanned, text))
        }
    }

    private fun openScannedEntity(result: EntityScanResult) {
        val scannedValue = result.value
        val entity = result.entity

        // Check-in is recorded before the entity screen opens, using the entity's id and type
        // together with the raw scanned text.
        accessInteractor.checkInContent(entity.id, entity.type, scannedValue)

        ActionFactory.entityAction(entity, null, "content").execute()
    }

    private fun onPermissionResult(granted : Boolean) {
        // A granted permission starts both the scan loop and the camera; a denied one leaves the
        // screen through the back action.
        if (granted) {
            startScanning()
            viewHolder.scanner.startCamera()
        } else {
            actionBack().execute()
        }
    }


    private fun onScanResult(r: ScanResult) {

        val scannedValue = r.value

        when (r) {
            is EntityScanResult -> openScannedEntity(r)
            is StringScanResult -> {
                // A plain string with no additional functions, or with no matching video, is
                // checked in, and its text is shown only if showQRText is on.
                if (additionalFunctions == null) {
                    accessInteractor.checkInScan(scannedValue)
                    showScannedText(scannedValue)
                } else {
                    val result = additionalFunctions.findVideo(scannedValue)
                    if (result == null) {
                        accessInteractor.checkInScan(scannedValue)
                        showScannedText(scannedValue)
                    } else {
                        // An available video is checked in and played; an unavailable one is not
                        // checked in and only shows a message. isAvailable is false only when
                        // qrAvailableAfterDate is on and the video's date falls on today or later.
                        if (result.isAvailable) {
                            accessInteractor.checkInScan(scannedValue)
                            additionalFunctions.playVideo(result)
                        } else {
                            val mNotAvailableForViewingText = result.notAvailableForViewingText
                            // if the text is null or blank, we show the default message, otherwise we show the personalized text
                            val text = mNotAvailableForViewingText?.takeIf { it.isNotBlank() } ?: getStringRes(R.string.qr_scanner_video_not_available_yet)
                            showMessage(text)
                        }
                    }
                }
            }
            is UserScanResult -> {
            }
        }
    }

    /**
     * Falls back to a plain string result when the text is not a recognised URI or when no entity
     * resolves from it; an entity result keeps the raw text as its value.
     */
    private fun parseScannedString(result: String): ScanResult {
        val uri = ZalveroUriParser.parseZalveroUri(result)
        return if (uri == null) {
            StringScanResult(result)
        } else {
            val entityNode = resolveEntity(uri)

            if (entityNode == null) {
                StringScanResult(result)
            } else {
                EntityScanResult(entityNode, result)
            }
        }
    }

    /**
     * A path like /event/42 lowercases the first segment to event, checks it against
     * SUPPORTED_PATH_TYPES and parses 42 as the id. With fewer than two segments, an
     * applicationUserId query parameter is looked up as a user, and a non-integer value becomes
     * null before that lookup. Unsupported types and other URIs give null.
     */
    private fun resolveEntity(uri: Uri) : EntityNode? {
        val pathSegments = uri.pathSegments

        return if (pathSegments.size >= 2) {
            val entityType = pathSegments[0].toLowerCase(Locale.getDefault())
            if (SUPPORTED_PATH_TYPES.contains(entityType)) {
                val entityId = Integer.parseInt(pathSegments[1])
                EntityResolver.findEntity(entityType, entityId)
            } else null
        } else if (uri.queryParameterNames.contains("applicationUserId")) {
            val applicationUserId = uri.getQueryParameter("applicationUserId")?.toIntOrNull()
            EntityRepository().findModelByTypeAndId("user", applicationUserId)
        } else {
            null
        }

    }

    override fun onStop() {
        super.onStop()

        // Stops the camera when the component stops; only a granted permission in
        // onPermissionResult starts it again.
        viewHolder.scanner.stopCamera()
    }

    override fun createView(ctx: Context, group: ViewGroup?): View {
        val holder = QrScannerView.create(ctx, group)

        if (additionalFunctions != null) {
            val wrapper = holder.additionalFunctionsWrapper
            val view = additionalFunctions.createViewHolder(ctx, wrapper)
            // The cast throws unless createViewHolder returns an AdditionalFunctionsView; that
            // view's root is added into the wrapper from the layout.
            wrapper.addView((view as AdditionalFunctionsView).view)
        }

        viewHolder = holder
        return viewHolder.view!!
    }

    companion object {

        // entity types that can be opened from the first path segment of a scanned url
        private val SUPPORTED_PATH_TYPES = hashSetOf("program", "event", "user", "exhibit", "place", "organization")
    }

    override fun onPause() {
        super.onPause()

        // Each onPause issues a new camera permission request, and its result drives
        // onPermissionResult.
        val request = RxPermissions(getCurrentActivity())
                .request(Manifest.permission.CAMERA)
                .subscribe({ onPermissionResult(it) }, Timber::e)

        addDisposable(request)
    }

    override fun onBindView(v: View) {
        super.onBindView(v)

        cache3.topBar?.applyFullscreenTint()
    }
}
