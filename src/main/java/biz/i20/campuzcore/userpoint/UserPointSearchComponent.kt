/*
 * Shows the user's own number and a QR image, lets the user type another user's number to look
 * them up, and holds a point total. createView inflates the layout and stores the binding, which
 * the search and error handlers later use for context and the progress view, so createView must
 * run before them. A successful lookup launches the add-points action with the number and the
 * response; failures show titled error dialogs. onPause refreshes the point total from the API.
 * Requests are added with string tags through addToWithTag.
 */
package biz.i20.campuzcore.userpoint

import android.content.Context
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ObservableInt
import app.subscription.addToWithTag
import biz.i20.campuzcore.R
import biz.i20.campuzcore.action.ActionFactory
import biz.i20.campuzcore.auth.session.UserSession
import biz.i20.campuzcore.component.BaseComponent
import biz.i20.campuzcore.component.BaseObjectComponent
import biz.i20.campuzcore.databinding.ComponentUserPointSearchBinding
import biz.i20.campuzcore.network.ZalveroApiManager
import biz.i20.campuzcore.network.NetworkException
import biz.i20.campuzcore.observable.ObservableField
import biz.i20.campuzcore.paging.contextOf
import biz.i20.campuzcore.paging.inflaterFrom
import biz.i20.campuzcore.paging.unwrapResponse
import biz.i20.campuzcore.util.BaseUriBuilder
import biz.i20.campuzcore.util.ViewHelper
import biz.i20.campuzcore.util.dialog.Dialogs
import biz.i20.data.database.entity.DataObject
import com.google.zxing.EncodeHintType
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel
import io.reactivex.android.schedulers.AndroidSchedulers
import net.glxn.qrgen.android.QRCode
import timber.log.Timber
import ui.viewext.FabHelper

class UserPointSearchComponent(obj: DataObject<*, *>, parent: BaseComponent?) : BaseObjectComponent(obj, parent) {

    /**
     * Reading this before createView has run throws UninitializedPropertyAccessException.
     */
    lateinit var binding: ComponentUserPointSearchBinding
    private val userSession = UserSession.instance()

    /**
     * State for the binding: myId is set in createView, enteredId is read by searchUserByNumber,
     * and points is set when the points request succeeds.
     */
    val myId = ObservableField<Int>()
    val enteredId = ObservableField<String>()
    val points = ObservableInt()

    override fun createView(ctx: Context, parent: ViewGroup?): View {
        // Passing false for attach leaves adding the returned root to the caller.
        val binding = DataBindingUtil.inflate<ComponentUserPointSearchBinding>(
            ctx.inflaterFrom(),
            R.layout.component_user_point_search,
            parent,
            false
        )

        this.binding = binding
        binding.setComponent(this)

        binding.userIdInput.setOnEditorActionListener {
                v, actionId, event ->
            // 6 is the IME "done" action
            if (actionId == 6) {
                FabHelper.hideKeyboard(activity)
                searchUserByNumber()
                true
            } else {
                false
            }
        }

        val myUniqueNumber = userSession.myUniqueNumber
        // The QR code encodes the base URI string as a square of half the screen width, e.g. 540
        // by 540 on a 1080-pixel screen; margin 0 drops the quiet border and level H is ZXing's
        // highest error correction.
        val bitmapOptions = Uri.parse(BaseUriBuilder.getBaseUri()).let {
            val width = FabHelper.getScreenWidth(ctx) / 2
            val matrix = QRCode.from(it.toString()).withSize(width, width)

            matrix.withHint(EncodeHintType.MARGIN, 0)
            matrix.withHint(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H)
            matrix
        }

        val bitmap = bitmapOptions.bitmap()

        myId.set(myUniqueNumber)
        binding.qrCodeImage.setImageBitmap(bitmap)

        return binding.root
    }

    override fun onPause() {
        super.onPause()

        // Missing data or a null total sets the points to 0; errors are only logged.
        val fetchReq = ZalveroApiManager.current().getUserPoints().unwrapResponse()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                color ->
                points.set(color.data?.total?:0)
            }, Timber::e)

        fetchReq.addToWithTag("REQUEST_GET_USER_POINTS", this)
    }

    fun openSearchModal() {
        launchPick(ActionFactory.pointUserSearchAction())
    }

    fun openScanModal() {
        launchPick(ActionFactory.pointUserQrAction())
    }

    fun searchUserByNumber() {
        // Empty or non-numeric input becomes 0, so "abc" shows the same dialog as "0", while "12"
        // goes on to the request.
        val num = enteredId.get()?.toIntOrNull() ?: 0
        if (num == 0) {
            val dlg = Dialogs.createTitledMessageDialog(binding.contextOf(),
                R.string.error,
                R.string.component_user_point_search_id_must_be_greater_than_zero)
            dlg.show()
        } else if (num == userSession.myUniqueNumber) {
            val dlg = Dialogs.createTitledMessageDialog(binding.contextOf(),
                R.string.error,
                R.string.component_user_point_search_you_cannot_use_own_id)
            dlg.show()
        } else {
            ViewHelper.showProgressBarDelayed(binding.progressRoot)
            val fetchReq = ZalveroApiManager.current()
                .getUserByNumber(num)
                .unwrapResponse()
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally {
                    ViewHelper.hideProgressBarDelayed(binding.progressRoot)
                }
            fetchReq.subscribe({
                launchPick(ActionFactory.pointUserAddAction(num, it))
            }, this::onUserNumberObtainError)
                .addToWithTag("REQUEST_GET_USER_BY_NUMBER", this)
        }
    }

    private fun onUserNumberObtainError(t: Throwable) {
        if (t is NetworkException) {
            // Only error code 40418 picks the user-not-found message; other codes or a missing
            // response show the server error text, and throwables that are not NetworkException
            // show no dialog.
            val isNotFound: Boolean = t.response?.error?.code == 40418
            val dlg = Dialogs.createTitledMessageDialog(
                binding.contextOf(),
                R.string.error,
                if (isNotFound) R.string.component_user_point_search_user_not_found
                    else R.string.server_error)
            dlg.show()
        }
    }

    companion object
}
