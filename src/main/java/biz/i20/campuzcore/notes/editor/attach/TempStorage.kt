/*
 * Temporary storage that can be wiped with clear. The Factory creates it as a fixed-name directory
 * under the given parent.
 */
package biz.i20.campuzcore.notes.editor.attach

import biz.i20.campuzcore.util.storage.BaseDirectory

interface TempStorage {

    companion object Factory {

        fun createTempStorage(
                parent: BaseDirectory
        ): CacheTempStorage {
            return CacheTempStorage(
                    parent,
                    "edit_attached_cache_default"
            )
        }

    }

    fun clear()

}
