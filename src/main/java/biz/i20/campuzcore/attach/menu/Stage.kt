/*
 * Lists production stages; fromName compares each constant's name ignoring case, so
 * "PreProduction" gives PREPRODUCTION, and unknown names give PRODUCTION.
 */
package biz.i20.campuzcore.attach.menu

import com.google.gson.annotations.SerializedName

/**
 * Production stage.
 */

enum class Stage {

    @SerializedName("preproduction")
    PREPRODUCTION,
    @SerializedName("production")
    PRODUCTION,
    @SerializedName("postproduction")
    POSTPRODUCTION;

    companion object {

        fun fromName(name: String) :Stage {
            values().forEach {
                id -> if(id.toString().equals(name, true)) return id
            }

            return PRODUCTION;
        }
    }
}
