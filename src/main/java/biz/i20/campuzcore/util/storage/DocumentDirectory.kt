package biz.i20.campuzcore.util.storage

import java.io.File

class DocumentDirectory constructor(parent : BaseDirectory) : BaseDirectory(parent, "Docs") {

    // Documents are stored under the hash code of their URL, with or without a ".pdf" extension.
    fun findDocument(url: String) :  File?{
        // hashCode can be negative, giving names like "-42"; URLs with equal hashes share one
        // file.
        val targetName = url.hashCode().toString()
        return getDirectory().listFiles()?.find {
            it.name == targetName || it.name == "$targetName.pdf"
        }
    }


}
