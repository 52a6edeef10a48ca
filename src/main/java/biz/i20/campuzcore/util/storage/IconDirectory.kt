/*
 * Names a child directory called "icons" under the given parent.
 */
package biz.i20.campuzcore.util.storage

class IconDirectory (parent : BaseDirectory) : BaseDirectory(parent, "icons") {

}
