// Stand-in for the phone's PDF renderer (a renderer, not rebuilt): Robolectric has no native PdfRenderer, so these
// shadows (robolectric.properties `shadows=`) open the file, count its pages (the PDF's /Type /Page objects) and draw
// each page as a plain white page.
package standin.start

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Rect
import android.graphics.pdf.PdfRenderer
import android.os.ParcelFileDescriptor
import java.io.FileInputStream
import java.io.IOException
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.ReflectionHelpers.ClassParameter

@Implements(PdfRenderer::class)
class PlainPdfRenderer {
    @RealObject lateinit var renderer: PdfRenderer
    private var pageCount = 0

    @Implementation
    fun __constructor__(input: ParcelFileDescriptor) {
        val text = String(FileInputStream(input.fileDescriptor).readBytes(), Charsets.ISO_8859_1)
        if (!text.startsWith("%PDF-")) throw IOException("file not in PDF format or corrupted")
        pageCount = Regex("/Type\\s*/Page\\b").findAll(text).count()
    }

    @Implementation
    fun getPageCount() = pageCount

    @Implementation
    fun openPage(index: Int): PdfRenderer.Page = ReflectionHelpers.callConstructor(PdfRenderer.Page::class.java,
            ClassParameter.from(PdfRenderer::class.java, renderer), ClassParameter.from(Int::class.javaPrimitiveType, index))

    @Implementation
    fun close() {
    }
}

@Implements(PdfRenderer.Page::class)
class PlainPdfPage {
    @Implementation
    fun __constructor__(renderer: PdfRenderer, index: Int) {
    }

    /** A Letter page in points. */
    @Implementation
    fun getWidth() = 612

    @Implementation
    fun getHeight() = 792

    @Implementation
    fun render(destination: Bitmap, destClip: Rect?, transform: Matrix?, renderMode: Int) = destination.eraseColor(Color.WHITE)

    @Implementation
    fun close() {
    }
}
