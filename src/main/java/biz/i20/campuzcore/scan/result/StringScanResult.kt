package biz.i20.campuzcore.scan.result

/**
 * Result of scanning a QR-code that does not reference the database
 */
class StringScanResult (scannedString: String) : ScanResult(scannedString)
