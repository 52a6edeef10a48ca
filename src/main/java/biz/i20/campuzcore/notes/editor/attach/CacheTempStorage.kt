/*
 * A BaseDirectory under a parent that also serves as TempStorage.
 */
package biz.i20.campuzcore.notes.editor.attach

import biz.i20.campuzcore.util.storage.BaseDirectory

class CacheTempStorage(parent: BaseDirectory, name: String) : BaseDirectory(parent, name), TempStorage {
}
