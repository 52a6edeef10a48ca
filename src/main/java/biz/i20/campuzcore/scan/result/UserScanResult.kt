package biz.i20.campuzcore.scan.result

import biz.i20.campuzcore.ng.engine.component.access.AccessUser

/**
 * Result of scanning a QR-code that points to user present in the database
 */
class UserScanResult (val user: AccessUser, scannedString: String) : ScanResult(scannedString)
