package biz.i20.campuzcore.scan.result

import biz.i20.data.database.entity.EntityNode

/**
 * Result of scanning a QR-code that points to an object present in the database
 */
class EntityScanResult (val entity: EntityNode, scannedString: String) : ScanResult(scannedString)
