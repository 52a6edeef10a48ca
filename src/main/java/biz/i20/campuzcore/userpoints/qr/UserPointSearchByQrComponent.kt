/*
 * Scans a QR code with the camera and looks up the user it points to. createView must run first,
 * because it sets the lateinit binding and scanner view that every other method uses. Once camera
 * permission is granted, listenScanner arms one scan, parses the unique number and rejects the
 * current user's own number. requestUser then fetches that user; on success the screen is left and
 * the point-adding action opens. Each error dialog re-arms the scanner when dismissed, and
 * subscriptions are tracked under tags tied to this component.
 */
package biz.i20.campuzcore.userpoints.qr

import android.Manifest
import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import app.subscription.addToWithTag
import biz.i20.campuzcore.R
import biz.i20.campuzcore.action.ActionFactory
import biz.i20.campuzcore.auth.session.ZalveroUserManager
import biz.i20.campuzcore.component.BaseComponent
import biz.i20.campuzcore.component.BaseObjectComponent
import biz.i20.campuzcore.databinding.ComponentUserPointSearchByQrBinding
import biz.i20.campuzcore.network.ZalveroApiManager
import biz.i20.campuzcore.network.NetworkException
import biz.i20.campuzcore.action.ActionFactory.backAction
import biz.i20.campuzcore.paging.contextOf
import biz.i20.campuzcore.paging.inflater
import biz.i20.campuzcore.paging.mapErrorsToNetworkException
import biz.i20.campuzcore.util.ZalveroViewUtil
import biz.i20.campuzcore.util.dialog.Dialogs
import biz.i20.data.database.entity.DataObject
import com.google.zxing.BarcodeFormat
import com.google.zxing.Result
import com.tbruyelle.rxpermissions2.RxPermissions
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import me.dm7.barcodescanner.zxing.ZXingScannerView
import timber.log.Timber

class UserPointSearchByQrComponent(obj: DataObject<*, *>, parent: BaseComponent?) : BaseObjectComponent(obj, parent) {

    lateinit var binding: ComponentUserPointSearchByQrBinding
    lateinit var scannerView: ZXingScannerView

    override fun createView(ctx: Context, v: ViewGroup?): View {
        binding = DataBindingUtil.inflate(ctx.inflater, R.layout.component_user_point_search_by_qr, v, false)
        binding.setComponent(this)
        scannerView = binding.componentUserPointSearchByQrScannerView
        // Only QR codes are decoded; the scanner ignores other barcode formats.
        scannerView.setFormats(listOf(BarcodeFormat.QR_CODE))
        return binding.root
    }

    override fun onStop() {
        super.onStop()
        // Releases the camera that is started after the permission grant.
        scannerView.stopCamera()
    }

    override fun onPause() {
        super.onPause()
        // The camera permission is requested every time this runs. If it is denied, the screen is
        // left through backAction.
        track(RxPermissions(getCurrentActivity()).request(Manifest.permission.CAMERA)
                .subscribe({ granted ->
                    if (granted) {
                        listenScanner()
                        scannerView.startCamera()
                    } else {
                        backAction().execute()
                    }
                }, Timber::e))
    }

    override fun onBindView(v: View) {
        super.onBindView(v)
        cache3.topBar?.applyFullscreenTint()
    }

    private fun listenScanner() {
        // Each call arms the scanner for a single result, because the Single ends after one
        // emission. The dialogs call this again to start a new scan.
        getScannerObservable()
                .map { it.text }
                .map(ZalveroUriParser::parseUniqueNumberFromUri)
                .doOnSuccess { uniqueNumber ->
                    if (uniqueNumber == ZalveroUserManager.current().myUniqueNumber) {
                        // Throwing inside doOnSuccess turns the success into an error, so
                        // onListenScannerError shows the own-code message and the user is not
                        // requested.
                        throw NumberEqualsMyNumberException()
                    }
                }
                .subscribe(this::requestUser, this::onListenScannerError)
                .addToWithTag("SUBSCRIPTION_QR_LISTEN", this)
    }

    private fun onListenScannerError(throwable: Throwable) {
        // A UniqueNumberParseException from the parser, like any other error, gets the generic
        // read-error text.
        val descResId = when (throwable) {
            is NumberEqualsMyNumberException -> R.string.component_user_point_search_by_qr_own_qr_denied
            else -> R.string.component_user_point_search_by_qr_read_error
        }
        Dialogs.createMessageDialog(contextOf(binding), descResId)
                .setPositiveButton(R.string.ok) { _, _ -> listenScanner() }
                .setCancelable(false)
                .show()
    }

    private fun getScannerObservable(): Single<Result> {
        // resumeCameraPreview takes the result handler, so the next decoded code is delivered to
        // this emitter.
        return Single.create { emitter ->
            scannerView.resumeCameraPreview(emitter::onSuccess)
        }
    }

    private fun requestUser(uniqueNumber: Int) {
        // The progress bar is shown with a delay and hidden in doFinally, whether the request
        // succeeds or fails.
        ZalveroViewUtil.showProgressBarDelayed(binding.progressRoot)
        ZalveroApiManager.current()
                .getUserByNumber(uniqueNumber)
                .mapErrorsToNetworkException()
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally { ZalveroViewUtil.hideProgressBar(binding.progressRoot) }
                .subscribe({ result ->
                    backAction().execute()
                    // backAction runs first; the point-adding action then receives both the
                    // scanned number and the fetched user.
                    ActionFactory.pointUserAddAction(uniqueNumber, result).execute()
                }, this::onUserNumberObtainFailed)
                .addToWithTag("REQUEST_GET_USER_BY_NUMBER", this)
    }

    private fun onUserNumberObtainFailed(throwable: Throwable) {
        // Only a NetworkException leads to a dialog and a new scan.
        when (throwable) {
            is NetworkException -> {
                val code = throwable.response?.error?.code
                // Error code 40418 selects the user-not-found text; any other code, or a missing
                // one, shows the generic server error.
                val textRes = when (code) {
                    40418 -> R.string.component_user_point_search_user_not_found
                    else -> R.string.server_error
                }
                Dialogs.createTitledMessageDialog(contextOf(binding), R.string.error, textRes)
                        .setPositiveButton(R.string.ok) { _, _ -> listenScanner() }
                        .setCancelable(false)
                        .show()
            }
        }
    }

    companion object {
    }
}
