/*
 * Signs in through AppHost, opens the entry-QR page from the drawer, takes the bitmap shown in the
 * qr_image ImageView, decodes it with ZXing's QRCodeReader and checks that the link read back
 * holds user id 601 and uniqueNumber 1601. Each test gets its own AppHost, which is stopped after
 * the test.
 */
package biz.i20.campuzcore.ng.engine.component.access

import android.graphics.drawable.BitmapDrawable
import android.widget.ImageView
import biz.i20.campuzcore.R
import com.google.zxing.BinaryBitmap
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.start.AppHost
import standin.start.signInByEmail

// My entry QR (drawer, "My entry QR"): the code shown carries Ann's own link: her id and her number.
@RunWith(RobolectricTestRunner::class)
class EntryQrJobTest {

    private val host = AppHost()

    @After
    fun stop() = host.stop()

    @Test
    fun myEntryCodeCarriesMyNumber() {
        host.launch()
        host.signInByEmail("ann@example.org", "secret1")
        listOf("tap @nav_btn", "wait", "tap My entry QR").forEach(host::step)
        // The cast expects a BitmapDrawable; any other drawable ends the test with a
        // ClassCastException rather than an assertion failure.
        val bitmap = (host.activity!!.findViewById<ImageView>(R.id.qr_image).drawable as BitmapDrawable).bitmap
        // getPixels fills the array row by row, with the stride equal to the width, which is the
        // ARGB layout RGBLuminanceSource reads.
        val pixels = IntArray(bitmap.width * bitmap.height).also { bitmap.getPixels(it, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height) }
        val code = QRCodeReader().decode(BinaryBitmap(HybridBinarizer(RGBLuminanceSource(bitmap.width, bitmap.height, pixels))))
        assertEquals("zalvero://content/user/601?uniqueNumber=1601", code.text)
    }
}
