/*
 * Holds one audio entry's id, parsed by Gson from the audioFiles JSON.
 */
package biz.i20.campuzcore.qrscanner

import com.google.gson.annotations.SerializedName

data class QrScannerAudio(@SerializedName("id")
                          val id : Int)
