/*
 * Holds the app label, version name and build number.
 */
package biz.i20.campuzcore.about

data class AboutFooterVm(val name: String,
                         val version: String, val build: Int)
