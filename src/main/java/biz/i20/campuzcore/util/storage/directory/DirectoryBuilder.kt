/*
 * Holds qualifier factories, a parent, a base name, and a function that creates a D from a parent
 * and a name.
 */
package biz.i20.campuzcore.util.storage.directory

import biz.i20.campuzcore.util.storage.BaseDirectory

class DirectoryBuilder<D : BaseDirectory>(
    private val qualifierFactories: List<*>,
    private val parent: BaseDirectory,
    private val baseName: String,
    private val directoryFabric: (BaseDirectory, String) -> D
) {

    companion object
}
