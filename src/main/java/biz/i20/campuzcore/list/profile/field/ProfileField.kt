/*
 * The sealed interface shared by both profile field kinds; describe renders only the field's name.
 */
package biz.i20.campuzcore.list.profile.field

sealed interface ProfileField {
    val name: String

    fun describe(): String = "$name"
}
