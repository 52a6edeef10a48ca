package biz.i20.campuzcore.scan.result

/**
 * Result of scanning a QR-code
 */

sealed class ScanResult (val value: String)
