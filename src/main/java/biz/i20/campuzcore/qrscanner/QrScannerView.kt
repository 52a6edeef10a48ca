/*
 * Wraps the inflated QR scanner layout, exposing its ZXing scanner view and the container for
 * extra function views. The companion factory inflates the layout without attaching it to the
 * parent and binds those two child views into a new holder.
 */
package biz.i20.campuzcore.qrscanner

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import app.ui.base.BaseScreen
import app.ui.base.ViewHolderFactory

import biz.i20.campuzcore.R

import com.google.zxing.BarcodeFormat

import kotlinx.android.synthetic.main.component_qr_scanner.view.*

import me.dm7.barcodescanner.zxing.ZXingScannerView

class QrScannerView(root : View,
                    val scanner : ZXingScannerView,
                    val additionalFunctionsWrapper : ViewGroup) : BaseScreen(root) {

    init {
        // Decodes QR codes only, ignoring every other barcode format.
        scanner.setFormats(listOf(BarcodeFormat.QR_CODE))
    }

    companion object : ViewHolderFactory<QrScannerView>() {

        override fun inflate(ctx: Context, group: ViewGroup?): View = LayoutInflater.from(ctx).inflate(R.layout.component_qr_scanner, group, false)

        override fun bind(v: View) = QrScannerView(v, v.scanner, v.additional_functions_wrapper)
    }
}
