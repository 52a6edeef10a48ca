/*
 * Holds the four Content fields a QR row needs. As a data class, it compares all four fields in
 * equality, which QrScannedItem.equals relies on.
 */
package biz.i20.campuzcore.qrscan

import biz.i20.data.database.wrapper.Content

data class QrScannerListVm(
        val contentId: Int,
        val contentType: String,
        val qrString: String,
        val title: String
) {
    /**
     * Companion object to create the QrScannerListVm
     */
    companion object Factory {
        fun create(qr: Content): QrScannerListVm {
            return QrScannerListVm(qr.contentId, qr.contentType, qr.qrParam, qr.name)
        }
    }
}
