/*
 * Holds the views of one scanned-QR list row and the settings used to draw its QR bitmap. The
 * settings are built on the first read of qrConfig and then reused for every later bind of this
 * holder.
 */
package biz.i20.campuzcore.qrscan

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.view.dpToPx
import biz.i20.campuzcore.R.dimen as DimenIds
import biz.i20.campuzcore.R.id as ViewIds
import biz.i20.campuzcore.platform.ui.component.items.qr.QrCodeParams as QrConfig
import biz.i20.campuzcore.ui.holder.BaseViewHolder
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel

class QrScannedHolder(root: View) : BaseViewHolder(root) {
    val qrImage: ImageView = root.findViewById<ImageView>(ViewIds.qr)
    val titleView: TextView = root.findViewById<TextView>(ViewIds.title)
    private val arrowView: ImageView = root.findViewById<ImageView>(ViewIds.arrow)

    val qrConfig: QrConfig
        get() =  qrConfigLazy.value

    /**
     * Width and height both come from one pixel dimension resource, so the code is square. The
     * margin is 4 dp converted to pixels, and error correction is set to level H.
     */
    private val qrConfigLazy = lazy {
        val size = root.context.resources.getDimensionPixelSize(DimenIds.item_qr_scanned_size)
        QrConfig(width = size, height = size, margin = dpToPx(4), errorCorrection = ErrorCorrectionLevel.H)
    }
}
