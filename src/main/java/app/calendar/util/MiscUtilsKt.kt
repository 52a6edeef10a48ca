/*
 * Small helpers for string truncation, grouping an entity's documents and listing directory files.
 */
package app.calendar.util

import biz.i20.data.database.entity.EntityNode
import biz.i20.data.database.`object`.wrapper.media.DocumentMedia
import java.io.File

fun String.truncate(maxLength: Int): String {
    // The result can be three characters longer than maxLength: "abcdef".truncate(3) gives
    // "abc...".
    return if (length > maxLength) take(maxLength) + "..." else this
}

fun EntityNode.groupDocuments(): Map<String, List<DocumentMedia>> {
    return this.groupByType("document").mapValues {
        it.value.map { node -> DocumentMedia(node) }}.mapKeys {
        // Only the "document" key is renamed; other type keys stay as they are.
        if (it.key == "document") "Документ" else it.key
    }
}

fun File.listFilesOrEmpty(): List<File> {
    return listFiles()?.toList() ?: emptyList()
}
