/*
 * Holds a language's machine name and the name shown in pickers.
 */
package biz.i20.campuzcore.language

data class Language(
    val machineName: String,
    val readableName: String
)
