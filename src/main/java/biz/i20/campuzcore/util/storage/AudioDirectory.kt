/*
 * Names a child directory called "Audios" under the given parent.
 */
package biz.i20.campuzcore.util.storage

class AudioDirectory constructor(parent : BaseDirectory) : BaseDirectory(parent, "Audios") {
}
