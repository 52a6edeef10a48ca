package app.calendar.util

import android.annotation.TargetApi
import android.content.ContentUris
import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.DocumentsContract
import android.provider.MediaStore
import android.webkit.MimeTypeMap
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.schedulers.Schedulers
import timber.log.Timber
import java.io.BufferedReader
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.FileWriter
import java.io.InputStream
import java.io.InputStreamReader
import java.util.Locale
import java.util.concurrent.TimeUnit
import java.util.zip.ZipInputStream

@Suppress("unused")
object FileUtils {
    fun getMimeType(file: File): String {
        val ext = getExtension(file)
        val map = MimeTypeMap.getSingleton()
        val mimeType = map.getMimeTypeFromExtension(ext)

        // Empty when the extension is unknown to MimeTypeMap.
        return mimeType.orEmpty()
    }

    /**
     * Lines are rejoined with "\n" and get no trailing newline, so "\r\n" input comes back as
     * "\n". Bytes are decoded with the platform default charset. Closing the reader also closes
     * the stream.
     */
    fun readText(stream: InputStream): String {
        val reader =
            BufferedReader(InputStreamReader(stream))
        val sb = StringBuilder()
        var mLine = reader.readLine()
        var before = false
        while (mLine != null) {

            if (!before) {
                sb.append(mLine)
                before = true
            } else {
                sb.append("\n")
                sb.append(mLine)
            }
            mLine = reader.readLine()
        }
        reader.close()
        return sb.toString()
    }

    fun readText(file: File): String {
        val stream = FileInputStream(file)
        val ret = readText(stream)
        stream.close()
        return ret
    }


    fun getExtension(file: File): String {
        val mimeUrl = Uri.fromFile(file).toString()
        // The path goes through a file Uri because getFileExtensionFromUrl works on URL text. It
        // returns "" when there is no extension.
        return MimeTypeMap.getFileExtensionFromUrl(mimeUrl).lowercase(Locale.getDefault())
    }


    /**
     * Get a file path from a Uri. This will get the the path for Storage Access
     * Framework Documents, as well as the _data field for the MediaStore and
     * other file-based ContentProviders.
     *
     * @param context The context.
     * @param uri The Uri to query.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    fun getPathFromUri(context: Context, uri: Uri): String? {
        val isKitKat = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT

        // DocumentProvider
        if (isKitKat && DocumentsContract.isDocumentUri(context, uri)) {
            // ExternalStorageProvider
            if (isExternalStorageDocument(uri)) {
                val docId = DocumentsContract.getDocumentId(uri)
                val split =
                    docId.split(":".toRegex()).dropLastWhile { it.isEmpty() }
                        .toTypedArray()
                // Document ids have the form "type:path". Only the "primary" volume is resolved,
                // under the external storage root. Other volumes fall through to null.
                val type = split[0]
                if ("primary".equals(type, ignoreCase = true)) {
                    return Environment.getExternalStorageDirectory().toString() + File.separator + split.getOrElse(1) { "" }
                }
            } else if (isDownloadsDocument(uri)) {

                val id = DocumentsContract.getDocumentId(uri)
                // An id that is not a number (such as "raw:/path" or "msf:12") gives no path.
                val contentUri = ContentUris.withAppendedId(
                    Uri.parse("content://downloads/public_downloads"), id.toLongOrNull() ?: return null
                )

                return getDataColumn(context, contentUri, null, null)
            } else if (isMediaDocument(uri)) {
                val docId = DocumentsContract.getDocumentId(uri)
                val split =
                    docId.split(":".toRegex()).dropLastWhile { it.isEmpty() }
                        .toTypedArray()
                val type = split[0]
                var contentUri: Uri? = null
                // Any other type leaves contentUri null, which gives no path.
                when (type) {
                    "image" -> contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                    "video" -> contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                    "audio" -> contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
                }
                val selection = "_id=?"
                val selectionArgs = arrayOf(
                    split[1]
                )
                return contentUri?.let { getDataColumn(context, it, selection, selectionArgs) }
            }
        } else if ("content".equals(uri.scheme, ignoreCase = true)) {
            return getDataColumn(context, uri, null, null)
        } else if ("file".equals(uri.scheme, ignoreCase = true)) {
            return uri.path
        }
        return null
    }

    /**
     * Get the value of the data column for this Uri. This is useful for
     * MediaStore Uris, and other file-based ContentProviders.
     *
     * @param context The context.
     * @param uri The Uri to query.
     * @param selection (Optional) Filter used in the query.
     * @param selectionArgs (Optional) Selection arguments used in the query.
     */
    private fun getDataColumn(
        context: Context, uri: Uri?, selection: String?,
        selectionArgs: Array<String>?
    ): String? {
        var cursor: Cursor? = null
        val column = "_data"
        val projection = arrayOf(
            column
        )

        // The finally block closes the cursor on return and on exception. An empty result yields
        // null.
        try {
            cursor = context.contentResolver.query(
                uri!!, projection, selection, selectionArgs,
                null
            )
            if (cursor != null && cursor.moveToFirst()) {
                val column_index = cursor.getColumnIndexOrThrow(column)
                return cursor.getString(column_index)
            }
        } finally {
            cursor?.close()
        }
        return null
    }

    /**
     * @param uri The Uri to check.
     * @return Whether the Uri authority is ExternalStorageProvider.
     */
    private fun isExternalStorageDocument(uri: Uri): Boolean {
        return "com.android.externalstorage.documents" == uri.authority
    }

    /**
     * @param uri The Uri to check.
     * @return Whether the Uri authority is DownloadsProvider.
     */
    private fun isDownloadsDocument(uri: Uri): Boolean {
        return "com.android.providers.downloads.documents" == uri.authority
    }

    /**
     * @param uri The Uri to check.
     * @return Whether the Uri authority is MediaProvider.
     */
    private fun isMediaDocument(uri: Uri): Boolean {
        return "com.android.providers.media.documents" == uri.authority
    }


    private fun writeStreamToFile(
        file: File,
        inputStream: InputStream,
        length: Long,
        source: ObservableEmitter<Float>,
    ) {
        val fileOutputStream = FileOutputStream(file)

        // A 1 MiB buffer, so one tick copies up to 1 MiB.
        val buffer = ByteArray(1024 * 1024)
        var bytesRead: Int
        var totalWritten = 0

        // The first chunk is read before the timer starts. Each tick writes the previous read and
        // then reads the next one.
        bytesRead = inputStream.read(buffer)

        // Copies one buffer per tick and reports progress when the length is known
        val v = Observable.interval(8, TimeUnit.MILLISECONDS)
            .subscribeOn(Schedulers.io())
            .takeWhile { bytesRead != -1 }
            .doOnNext {
                fileOutputStream.write(buffer, 0, bytesRead)
                totalWritten += bytesRead
                // The fraction written, e.g. 3 MiB of 12 MiB gives 0.25. A length of zero or less
                // emits no progress, only completion.
                val progress = if (length > 0) (totalWritten.toFloat() / length) else null
                progress?.let{ source.onNext(it) }
                bytesRead = inputStream.read(buffer)
            }
            .doOnComplete {
                // This function owns both streams and closes them here and on cancellation.
                inputStream.close()
                fileOutputStream.close()
                source.onComplete()
            }
            .subscribe({ }, { Timber.e(it); source.tryOnError(it) })
        source.setCancellable {
            // A partial file is deleted only when a positive length was not reached. With unknown
            // length the partial file stays.
            if (totalWritten < length) file.delete()
            v.dispose()
            inputStream.close()
            fileOutputStream.close()
        }

    }

    fun copyWithProgress(
        file: File,
        inputStream: InputStream,
        length: Long,
    ): Observable<Float> {
        // Nothing is copied until subscription. Every subscription starts another copy from the
        // same stream.
        return Observable.create<Float> { writeStreamToFile(file, inputStream, length, it) }
    }

     fun extractEntry(file: File, zipInputStream: ZipInputStream): File {
        // The target is recreated empty, so leftover content never mixes with the entry.
        file.delete()
        file.createNewFile()

        val output = FileOutputStream(file)
        try {

        val data = ByteArray(1024 * 1024)

        var count = zipInputStream.read(data)

        while (count != -1) {
            output.write(data, 0, count)
            count = zipInputStream.read(data)
        }

        // Only the current entry is closed. The ZipInputStream stays open for the caller's next
        // getNextEntry.
        zipInputStream.closeEntry()
        } finally {
            output.close()
        }
        return file
    }


    fun writeText(text: String, file: File) {
        // FileWriter overwrites existing content and uses the platform default charset.
        val writer = FileWriter(file)
        try {
            writer.write(text)
            writer.flush()
        } finally {
            writer.close()
        }
    }


}
