package biz.i20.campuzcore.ng.engine.component.access

/**
 * The "access_check_by_qr" component: checking users in by their QR code.
 */
typealias AccessCheckByQrComponent = QrScannerComponent
