/*
 * A Gson-decoded summary for an act: a float list under fire_bar, a list of scene Fires, and user
 * and friends label lists, each defaulting to empty.
 */
package biz.i20.fire_android.activity

import biz.i20.fire_android.api.ErrorResponse
import com.google.gson.annotations.SerializedName
import biz.i20.fire_android.activity.Fire

class ActSummary : ErrorResponse() {
    @SerializedName("fire_bar")
    val fireBar: List<Float> = mutableListOf()

    @SerializedName("scenes")
    val scenes: List<Fire> = mutableListOf()

    @SerializedName("user_labels")
    var userLabels: List<UserLabel> = mutableListOf()

    @SerializedName("friends_labels")
    val friendsLabels: List<UserLabel> = mutableListOf()
}
