/*
 * Lists the menu layouts with their JSON names; fromName matches a constant's name ignoring case
 * and falls back to HAMBURGER.
 */
package biz.i20.campuzcore.attach.menu

import com.google.gson.annotations.SerializedName

enum class MenuMode {
    @SerializedName("hamburger")
    HAMBURGER,
    @SerializedName("tab_bar")
    TAB_BAR,
    @SerializedName("no_menu")
    NO_MENU,
    @SerializedName("one")
    ONE;

    companion object {

        fun fromName(name: String) :MenuMode {
            values().forEach {
                id -> if(id.toString().equals(name, true)) return id
            }

            return HAMBURGER;
        }
    }
}
