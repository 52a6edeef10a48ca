package biz.i20.campuzcore.platform.ui.component.items.qr

import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel

/**
 * Size of a QR image in pixels, its quiet-zone margin in modules and its error correction; the
 * defaults are the encoder's own.
 */
data class QrCodeParams(
        val width: Int,
        val height: Int,
        val margin: Int = 4,
        val errorCorrection: ErrorCorrectionLevel = ErrorCorrectionLevel.L
)
