/*
 * Turns a file or content URI into an in-memory attachment: the bytes as Base64 text plus a name
 * and a MIME type. fromUri first tries to resolve a real file path, and otherwise falls back to
 * the content resolver for the name and the byte stream. Both branches share one final step that
 * reads the whole stream, closes it and encodes it. fromFile2 wraps a File as a URI and turns a
 * null result into an exception.
 */
package biz.i20.campuzcore.attach

import timber.log.Timber
import android.content.Context
import android.net.Uri
import android.provider.MediaStore
import android.provider.OpenableColumns
import android.util.Base64
import app.calendar.util.FileUtils
import biz.i20.campuzcore.paging.appContext as appContext2
import com.google.gson.annotations.SerializedName
import java.io.File
import java.io.FileNotFoundException
import java.io.IOException
import java.io.InputStream
import java.net.URL
import java.net.URLConnection
import okio.BufferedSource
import okio.Okio
import okio.Source

/**
 * Attach holds byte data along with some descriptive info such as type and name.
 */
data class Attach(
    @SerializedName("data") val base64: String,
    @SerializedName("name") val name: String,
    @SerializedName("type") val type: String
) {
    companion object Factory {
        /**
         * All three fields are empty strings, so it carries no bytes, name or type.
         */
        fun empty() = Attach("", "", "")

        /**
         * Creates attach from given URI, or returns null when its content can't be read.
         */
        fun fromUri(ctx: Context, uri: Uri): Attach? {
            var filename: String
            var mimeType: String
            var source: Source

            val path = FileUtils.getPathFromUri(ctx, uri)
            // A path only counts when it is non-blank and names an existing file; otherwise the
            // content-resolver branch runs, and a null cursor from the query ends the call with
            // null.
            if (path.isNullOrBlank() || !File(path).exists()) {

                val contentResolver = ctx.contentResolver
                val returnCursor =
                    contentResolver.query(uri, null, null, null, null) ?: return null
                returnCursor.moveToFirst()
                val sizeIndex = returnCursor.getColumnIndex(OpenableColumns.SIZE)
                // The display name, extension included, becomes the filename and also drives the
                // MIME guess below.
                filename = returnCursor.getString(returnCursor.getColumnIndex(OpenableColumns.DISPLAY_NAME))
                var picturePath: String? = null
                val columnIndex = returnCursor.getColumnIndex(MediaStore.MediaColumns.DATA)
                if (columnIndex > -1) {
                    picturePath = returnCursor.getString(columnIndex)
                }
                returnCursor.close()
                val inputStream: InputStream?

                val uriStr = uri.toString()
                // When the URI text contains "picasa", the bytes come from the URL in the DATA
                // column; if that column is absent, picturePath stays null, the URL constructor
                // throws and the call returns null.
                if(uriStr.contains("picasa")) {
                    try {
                        val url = URL(picturePath);
                        inputStream = url.openStream();
                    } catch (e: Exception) {
                        Timber.e(e);
                        return null;
                    }

                } else {
                    try {
                        inputStream = contentResolver.openInputStream(uri)
                    } catch(e: Exception) {
                        Timber.e(e);
                        return null;
                    }

                }
                if(inputStream == null) return null;
                source = Okio.source(inputStream)
                // The guess works from the extension, so "photo.png" gives "image/png"; an unknown
                // extension yields null, which becomes an empty string.
                mimeType = URLConnection.guessContentTypeFromName(filename).orEmpty()
            } else {
                val file = File(path)
                // Unlike the resolver branch, this name drops the extension, so "scan.pdf" becomes
                // "scan".
                filename = file.nameWithoutExtension
                mimeType = FileUtils.getMimeType(file);
                try {
                    source = Okio.source(file);
                } catch (fne: FileNotFoundException) {
                    Timber.e(fne);
                    return null;
                }
            }

            val stream: BufferedSource
            var byteData: ByteArray

            try {
                // The entire source is read into memory at once; any IOException returns null.
                stream = Okio.buffer(source)
                byteData = stream.readByteArray();
            } catch (e: IOException) {
                Timber.e(e);
                return null;
            } finally {
                // The source is closed whether the read succeeded or failed.
                source.close()
            }
            // NO_WRAP keeps the Base64 on one line; for example, the three bytes of "abc" encode
            // to "YWJj".
            val base64 = Base64.encodeToString(byteData, Base64.NO_WRAP)

            return Attach(base64, filename, mimeType);

        }

        /**
         * Unlike fromUri, this throws a RuntimeException naming the file instead of returning
         * null.
         */
        fun fromFile2(file: File): Attach {
            val uri = Uri.fromFile(file);
            val ctx = appContext2();
            return fromUri(ctx, uri) ?: throw RuntimeException("Unable to create attach from file $file");
        }

    }

}
