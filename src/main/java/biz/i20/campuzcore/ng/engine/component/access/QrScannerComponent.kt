/*
 * Runs a camera QR scanner that checks in each scanned code. After camera permission is granted in
 * onPause, listenScanner arms one decode and turns the text into a user result or a plain-string
 * result. It then checks that result in through AccessInteractor and, for a user, opens a user
 * dialog. Parse and lookup failures flow into scanErrorSubj, and onBindView turns them into at
 * most one message per five seconds. scannerView is assigned in createView and must exist before
 * onPause, onStop or any scan runs.
 */
package biz.i20.campuzcore.ng.engine.component.access

import app.subscription.addToWithTag
import android.Manifest
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import biz.i20.campuzcore.R.layout as LayoutIds
import biz.i20.campuzcore.R.string as StringRes
import biz.i20.campuzcore.R.id as ViewIds
import biz.i20.campuzcore.attach.Event
import biz.i20.campuzcore.component.BaseComponent
import biz.i20.campuzcore.component.BaseObjectComponent
import biz.i20.campuzcore.app.ui.component.loyalty.userinfo.dialog.LoyaltyUserInfoDialogFragment
import biz.i20.campuzcore.userpoints.qr.ZalveroUriParser as QrCodeParser
import biz.i20.campuzcore.scan.result.ScanResult
import biz.i20.campuzcore.scan.result.StringScanResult as SimpleScanResult
import biz.i20.campuzcore.scan.result.UserScanResult
import biz.i20.campuzcore.component.userprofile.VinQrFeature
import biz.i20.campuzcore.ng.engine.component.access.AccessCheckDialog as UserInfoDialogFragment
import biz.i20.campuzcore.auth.session.flags.FeatureFlags as FeatureSettings
import biz.i20.campuzcore.action.ActionFactory.backAction as actionBack
import biz.i20.campuzcore.network.NetworkException
import biz.i20.data.database.entity.DataObject
import com.google.zxing.BarcodeFormat
import com.google.zxing.Result
import com.tbruyelle.rxpermissions2.RxPermissions
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.subjects.PublishSubject
import me.dm7.barcodescanner.zxing.ZXingScannerView
import timber.log.Timber
import java.util.concurrent.TimeUnit
import app.subscription.Trackable.Defaults.addDisposable

class QrScannerComponent(
    obj: DataObject<*, *>,
    parent: BaseComponent?
) : BaseObjectComponent(obj, parent) {

    /**
     * Accessing this before createView has run throws UninitializedPropertyAccessException.
     */
    lateinit var scannerView: ZXingScannerView

    private val accessInteractor = AccessInteractor.getInstance()

    /**
     * A PublishSubject, so errors emitted before onBindView subscribes are not replayed.
     */
    private val scanErrorSubj: PublishSubject<Throwable> = PublishSubject.create()

    /**
     * Each subscription registers one callback and resumes decoding, so it yields at most one
     * code; the next code needs a new subscription.
     */
    fun getScannerResult(): Single<Result> {
        return Single.fromPublisher<Result> { resultPublisher ->
            scannerView.resumeCameraPreview { result ->
                resultPublisher.onNext(result)
                // Single.fromPublisher succeeds only on completion after exactly one item; without
                // onComplete this Single would never emit.
                resultPublisher.onComplete()
            }
        }
    }

    private fun listenScanner() {
        // Scanning is re-armed after a short delay, except after a user scan, where dismissing the
        // dialog re-arms it. Without it the camera would stop decoding after the first code.
        val disposable = getScannerResult()
            .map { dataResult -> dataResult.text }
            .flatMap(::parseScannedString)
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSuccess { if (it !is UserScanResult) listenScannerDelay() }
            .doOnError { listenScannerDelay() }
            .subscribe({ scanResult ->
                when (scanResult) {
                    is UserScanResult -> {
                        val user = scanResult.user
                        val userId = user.id
                        // The raw scanned text is passed along with the user id.
                        accessInteractor.checkInUser(userId, scanResult.value)
                        // The feature flag picks the loyalty dialog or the access-check dialog;
                        // both get only the user id.
                        if (VinQrFeature.isVinOnQrEnabled()) {
                            LoyaltyUserInfoDialogFragment.newInstance(userId)
                                .show(getCurrentActivity().supportFragmentManager, null)
                        } else {
                            UserInfoDialogFragment.newInstance(userId)
                                .show(getCurrentActivity().supportFragmentManager, null)
                        }
                    }
                    is SimpleScanResult -> {
                        // Codes with no parseable user id are checked in as their raw text.
                        accessInteractor.checkInScan(scanResult.value)
                        maybeNotifyScannedString(scanResult.value)
                    }
                    else -> {}
                }
            }, { t ->
                scanErrorSubj.onNext(t)
                // Re-arming was already scheduled in doOnError; this path only reports the
                // failure.
                Timber.e(t)
            })
        // keyed subscription for the running scan
        disposable.addToWithTag("SUBSCRIPTION_QR_LISTEN", this)
    }

    private fun parseScannedString(scannedString: String): Single<ScanResult> {
        // A null id means the text is not a user code, so no network lookup happens. Otherwise a
        // lookup failure, such as UserNotFoundException, ends the Single with an error.
        val id = QrCodeParser.parseUserId(scannedString)
        return if (id == null) {
            Single.just<ScanResult>(SimpleScanResult(scannedString))
        } else {
            accessInteractor.getUser(id)
                .map<ScanResult> { UserScanResult(it, scannedString) }
        }
    }

    private fun listenScannerDelay() {
        // Waits 500 ms, then re-arms on the main thread; failures go to error().
        val disposable = Single.just(1)
            .delay(500, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ listenScanner() }, ::error)
        addDisposable(disposable)
    }

    private fun maybeNotifyScannedString(text: String) {
        // The scanned text is shown only when the "showQRText" flag is on.
        if (FeatureSettings.isEnabled("showQRText")) {
            showMessage(
                getFormattedString(
                    StringRes.qr_code_scanned,
                    text
                )
            )
        }
    }

    override fun onEvent(eventObject: Event) {
        super.onEvent(eventObject)
        // Other event types are handled only by the superclass.
        if (eventObject.eventType == "EVENT_USER_DIALOG_DISMISSED") {
            listenScanner()
        }
    }

    override fun onStop() {
        super.onStop()
        // This releases the camera. onPause (the screen's resume) starts it again once permission is granted.
        scannerView.stopCamera()
    }

    override fun createView(ctx: Context, group: ViewGroup?): View {
        val view =
            LayoutInflater.from(ctx).inflate(LayoutIds.component_qr_scanner, group, false)
        val scannerView = view.findViewById<ZXingScannerView>(ViewIds.scanner)
        this.scannerView = scannerView

        // Only QR codes are decoded; other barcode formats are ignored.
        this.scannerView.setFormats(listOf(BarcodeFormat.QR_CODE))
        return view
    }

    override fun onPause() {
        super.onPause()
        // Permission is requested on every call. If granted, the decode is armed and the camera
        // started; if denied, the back action leaves the screen.
        val disposable = RxPermissions(getCurrentActivity())
            .request(Manifest.permission.CAMERA)
            .subscribe({ granted ->
                if (granted) {
                    listenScanner()
                    scannerView.startCamera()
                } else {
                    actionBack().execute()
                }
            }, ::error)
        addDisposable(disposable)
    }

    override fun onBindView(v: View) {
        super.onBindView(v)
        val topBar = cache3.topBar
        // No-op when there is no top bar.
        topBar?.removeAllIcons()
        // sample keeps only the latest error in each 5-second window. For example, errors at 1 s,
        // 2 s and 4 s produce one message, for the 4 s error, at 5 s.
        val disposable = scanErrorSubj
            .sample(5, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ error ->
                when (error) {
                    is AccessInteractor.UserNotFoundException -> {
                        // A scanned user id that the interactor could not find.
                        error(StringRes.component_access_check_by_qr_user_not_found)
                    }
                    is NetworkException -> {
                        // A network failure during the user lookup.
                        error(StringRes.check_connection_and_try_again)
                    }
                    else -> {
                        // Any other error is reported as an unparseable code.
                        error(StringRes.unable_to_parse_qr_code)
                    }
                }
            }, ::error)
        addDisposable(disposable)
    }

    companion object
}
